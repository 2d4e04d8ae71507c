/*
 * Orders HomeEnter items by ascending sort value, casting both arguments, so any other type throws
 * ClassCastException.
 */
package app.home.helper

import com.xk.doutuan.home.entity.HomeEnter

internal class HomeEnterSortComparator<T> : Comparator<Any?> {
    override fun compare(t1: Any?, t2: Any?): Int {
        return Integer.compare(
        (t1 as HomeEnter).sort,
        (t2 as HomeEnter).sort
        )
    }
}
