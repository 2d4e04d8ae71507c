package wg

/**
 * Also a one-argument function from T to V, with an extra e().
 */
interface e_2<T, V> : f_2<V>, Function1<T, V> {
    fun e()
}
