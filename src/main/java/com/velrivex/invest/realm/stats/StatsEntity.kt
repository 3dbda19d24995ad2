/*
 * Realm row for cached stats that holds money amounts as strings next to their currencies. The
 * type field tells balance rows from the portfolio row, and unused fields stay empty strings.
 */
package com.velrivex.invest.realm.stats

import io.realm.RealmObject

open class StatsEntity(
    id: String = "",
    type: String = "",
    currency: String = "",
    total_return_amount: String = "",
    total_return_currency: String = "",
    cost_basis_amount: String = "",
    cost_basis_currency: String = ""
) : RealmObject() {
    var id: String = id
    var type: String = type
    var currency: String = currency
    var total_return_amount: String = total_return_amount
    var total_return_currency: String = total_return_currency
    var cost_basis_amount: String = cost_basis_amount
    var cost_basis_currency: String = cost_basis_currency
}
