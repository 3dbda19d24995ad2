/*
 * Holds a recurring order's id together with its list index.
 */
package com.velrivex.invest.ui.recurring

data class DeletedRecurringOrder(
        val id: String,
        val index: Int
)
