/*
 * Tells DiffUtil how two lists of recurring orders relate: rows count as the same order when their
 * ids match, and need no rebind only when the two items are equal by equals.
 */
package com.velrivex.invest.ui.recurring

import android.support.v7.util.DiffUtil

import com.velrivex.invest.domain.models.RecurringOrderItem

class OrderDiffCallback(
        private val oldList: List<RecurringOrderItem>,
        private val newList: List<RecurringOrderItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val old = oldList[oldPosition]
        val new = newList[newPosition]
        return old.id == new.id
    }

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val old = oldList[oldPosition]
        val new = newList[newPosition]
        return old == new
    }

}
