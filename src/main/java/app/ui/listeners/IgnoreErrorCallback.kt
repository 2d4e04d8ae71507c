/*
 * A single shared error callback that discards every throwable it receives.
 */
package app.ui.listeners

import kotlin.jvm.internal.Lambda

object IgnoreErrorCallback : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {}
}
