/*
 * Lets a Callable be invoked as a function; invoke() returns call()'s result.
 */
package app.room

import java.util.concurrent.Callable

class CallableInvoker(private val callable: Callable<*>) {

    operator fun invoke() = callable.call()
}
