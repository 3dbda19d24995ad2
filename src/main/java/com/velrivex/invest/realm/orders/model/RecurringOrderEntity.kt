/*
 * Persists a recurring order in Realm, keeping amounts and identifiers as strings and the schedule
 * as lists of FrequencyEntity rows and Long occurrence values.
 */
package com.velrivex.invest.realm.orders.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, so Kotlin emits the no-arg constructor Realm needs; id is the
 * primary key, so each id has at most one stored row.
 */
open class RecurringOrderEntity(@PrimaryKey var id: String = "",
                                         var fromAmount: String = "",
                                         var fromCurrency: String = "",
                                         var currencyType: String = "",
                                         var toPurchase: String = "",
                                         var fiatAccountId: String = "",
                                         var status: String = "",
                                         var frequency: String = "",
                                         var orderScheduleFrequencies: RealmList<FrequencyEntity> = RealmList(),
                                         var lastOccurrence: Long = 0,
                                         var nextOccurrence: RealmList<Long> = RealmList()) : RealmObject()
