/*
 * Realm-persisted session record whose defaults describe an empty, invalid session with mechanism
 * code -1, so Realm can build it without arguments.
 */
package com.velrivex.invest.realm.sessions

import io.realm.RealmObject

open class SessionEntity(
        id: String = "",
        customerId: String = "",
        token: String = "",
        state: String = "invalid",
        mfaMechanism: Int = -1
) : RealmObject() {

    var id: String = id
    var customerId: String = customerId
    var token: String = token
    var state: String = state
    var mfaMechanism: Int = mfaMechanism
}
