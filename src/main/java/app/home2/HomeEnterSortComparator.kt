/*
 * Orders HomeEnter entries by their sort field, ascending, using compareValues.
 */
package app.home2

import com.xk.doutuan.home.entity.HomeEnter
import java.util.Comparator

class HomeEnterSortComparator : Comparator<HomeEnter> {

    override fun compare(o1: HomeEnter, o2: HomeEnter): Int {
        return compareValues(o1.sort, o2.sort)
    }

}
