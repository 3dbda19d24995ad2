/*
 * Realm-stored schedule day; both day fields are nullable and default to null.
 */
package com.velrivex.invest.realm.orders.model

import io.realm.RealmObject

open class FrequencyEntity(var dayOfMonth: Int? = null, var dayOfWeek: Int? = null): RealmObject()
