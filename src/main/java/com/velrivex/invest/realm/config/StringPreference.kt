package com.velrivex.invest.realm.config

import io.realm.RealmObject

/**
 * Every argument has a default, giving Realm its required no-argument constructor.
 */
open class StringPreference(id: String = "", value: String = "") : RealmObject() {

    var id: String = id
    var value: String = value
}
