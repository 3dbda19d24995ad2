/*
 * Realm-stored double setting, keyed by a unique id, whose value defaults to -1.0.
 */
package com.velrivex.invest.realm.config

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DoublePreference(id: String = "", value: Double = -1.0) : RealmObject() {

    @PrimaryKey var id: String = id
    var value: Double = value
}
