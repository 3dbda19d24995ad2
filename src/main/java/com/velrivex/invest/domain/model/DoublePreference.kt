/*
 * Binds one PreferenceStore key to a Double, reading it as nullable with no default applied.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.model.api.PreferenceStore

class DoublePreference(private val preferences: PreferenceStore, private val key: String) {

    fun getValue(): Double? = preferences.getDouble(key)

    fun setValue(value: Double) = preferences.putDouble(key, value)
}
