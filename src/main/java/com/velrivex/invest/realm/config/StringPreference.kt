/*
 * Realm-stored string setting, keyed by a unique id, holding a plain string value.
 */
package com.velrivex.invest.realm.config

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class StringPreference(id: String = "", value: String = "") : RealmObject() {

    @PrimaryKey var id: String = id
    var value: String = value
}
