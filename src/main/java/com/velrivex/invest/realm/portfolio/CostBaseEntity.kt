package com.velrivex.invest.realm.portfolio

import io.realm.RealmObject

/**
 * Amounts default to "0" so toCostBasisModel can parse an unfilled entity.
 */
internal open class CostBaseEntity(
    var currencyCode: String = "",
    var numOfBuys: Int = 0,
    var averagePaidAmount: String = "0",
    var averagePaidCurrency: String = "",
    var totalBoughtAmount: String = "0",
    var totalBoughtCurrency: String = "",
    var totalPaidAmount: String = "0",
    var totalPaidCurrency: String = ""
) : RealmObject()
