/*
 * Defines the Realm row for a linked bank account, keyed by id, with the account type stored as a
 * plain string.
 */
package com.velrivex.invest.realm.banks

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every constructor parameter has a default, which gives Realm the no-argument constructor it
 * needs to create instances.
 */
open class BankAccountEntity(
    @PrimaryKey
    var id: String = "",
    var fiatAccountType: String = "",
    var description: String = "",
    var nickname: String? = null,
    var canDeposit: Boolean = false,
    var canWithdraw: Boolean = false,
    var fundsAvailabilityDeposit: String = "",
    var fundsAvailabilityWithdrawal: String = "",
    var requiresPlaidRelink: Boolean = false,
    var canVerifyTickle: Boolean = false,
    var createDate: Long = 0L,
    var verificationAttemptsRemaining: Int = 0,
    var instantAccessApproved: Boolean = false
) : RealmObject()
