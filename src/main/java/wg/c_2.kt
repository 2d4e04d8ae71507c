package wg

/**
 * Adds the Kotlin Function marker to a_2 for result type R.
 */
interface c_2<R> : a_2<R>, Function<R>
