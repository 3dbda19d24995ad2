/*
 * Realm record for a customer, keyed by id. Every property has a default, which gives Realm the
 * no-argument constructor it needs, and the class is open so Realm can subclass it.
 */
package com.velrivex.invest.realm.customers

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CustomerEntity(
        @PrimaryKey
        var id : String = "",
        var firstName: String = "",
        var lastName: String = "",
        var email: String = "",
        var isEmailVerified: Boolean = false,
        var isPhoneVerified: Boolean = false,
        var createDate: Long = 0,
        var flagShareLinkViewed: Boolean = false,
        var featureRecurringBuyEnabled: Boolean = false,
        var baseCurrencyCode: String = "",
        var country: String = "",
        var accountId : String = ""
): RealmObject()
