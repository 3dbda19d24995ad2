/*
 * Binds one PreferenceStore key to a Boolean; getValue passes the store's nullable result through,
 * and BooleanPreference aliases this class.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.model.api.PreferenceStore

class BooleanPreference2(private val preferences: PreferenceStore, private val key: String) {

    fun getValue(): Boolean? = preferences.getBoolean(key)

    fun setValue(value: Boolean) = preferences.putBoolean(key, value)
}

typealias BooleanPreference = BooleanPreference2
