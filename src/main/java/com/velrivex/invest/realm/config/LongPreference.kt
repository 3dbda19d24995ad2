/*
 * Realm-stored long setting, keyed by a unique id, whose value defaults to -1.
 */
package com.velrivex.invest.realm.config

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LongPreference(id: String = "", value: Long = -1L) : RealmObject() {

    @PrimaryKey var id: String = id
    var value: Long = value
}
