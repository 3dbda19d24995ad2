/*
 * Stores one amount per currency code as a decimal string defaulting to "0".
 */
package com.velrivex.invest.realm.portfolio

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

internal open class Balance24hEntity(
        @PrimaryKey var currencyCode: String = "",
        var amount: String = "0"
) : RealmObject()
