/*
 * Realm-stored boolean setting, keyed by a unique id, whose value defaults to false.
 */
package com.velrivex.invest.realm.config

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class BooleanPreference(id: String = "", value: Boolean = false) : RealmObject() {

    @PrimaryKey var id: String = id
    var value: Boolean = value
}
