package com.velrivex.invest.realm.balances

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm row for a [com.velrivex.invest.domain.models.Balance].
 *
 * @property id balance id
 * @property balanceAmount amount as a string, "0" by default
 * @property balanceCurrency currency code, USD by default
 * @property accountId id of the owning account
 */
open class BalanceEntity(
    @PrimaryKey var id: String = "",
    var balanceAmount: String = "0",
    var balanceCurrency: String = "USD",
    var accountId: Long = 0
) : RealmObject()
