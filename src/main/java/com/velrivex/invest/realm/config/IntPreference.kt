/*
 * Realm-stored int setting, keyed by a unique id, whose value defaults to -1.
 */
package com.velrivex.invest.realm.config

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class IntPreference(id: String = "", value: Int = -1) : RealmObject() {

    @PrimaryKey var id: String = id
    var value: Int = value
}
