package wg

import kotlin.reflect.KCallable

/**
 * Adds the Kotlin Function marker to KCallable for result type R.
 */
interface c_2<R> : KCallable<R>, Function<R>
