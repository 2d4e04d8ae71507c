/*
 * Reports two transactions as unchanged when the old one is null or its content matches the new
 * one.
 */
package chucker.repository

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

object TransactionContentComparator : Function2<HttpTransaction?, HttpTransaction?, Boolean> {

    override fun invoke(oldItem: HttpTransaction?, newItem: HttpTransaction?): Boolean {
        return oldItem == null || oldItem.hasTheSameContent(newItem)
    }
}
