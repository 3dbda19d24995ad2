/*
 * Realm record of one market's order and visibility, keyed by its code; visible by default.
 */
package com.velrivex.invest.realm.config

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MarketsPreference(code: String = "", position: Int = -1, isVisible: Boolean = true) : RealmObject() {

    @PrimaryKey var code: String = code
    var position: Int = position
    var isVisible: Boolean = isVisible
}
