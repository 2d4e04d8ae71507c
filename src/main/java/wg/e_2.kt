/*
 * Combines a Kotlin property reference with a one-argument function from T to V.
 */
package wg

import kotlin.reflect.KProperty

interface e_2<T, V> : KProperty<V>, Function1<T, V> {
    fun e()
}
