/*
 * Stores cost-basis figures keyed by currency code, each Money split into amount and currency
 * strings; amounts default to "0", so a default row still parses.
 */
package com.velrivex.invest.realm.portfolio

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

internal open class CostBaseEntity(
    @PrimaryKey var currencyCode: String = "",
    var numOfBuys: Int = 0,
    var averagePaidAmount: String = "0",
    var averagePaidCurrency: String = "",
    var totalBoughtAmount: String = "0",
    var totalBoughtCurrency: String = "",
    var totalPaidAmount: String = "0",
    var totalPaidCurrency: String = ""
) : RealmObject()
