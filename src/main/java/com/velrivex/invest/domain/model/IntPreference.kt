/*
 * Binds one PreferenceStore key to an Int, offering a nullable one-off read, a write and a
 * Flowable stream of that key.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.model.api.PreferenceStore
import io.reactivex.Flowable

class IntPreference(private val preferences: PreferenceStore, private val key: String) {

    fun getValue(): Int? = preferences.getInt(key)

    fun setValue(value: Int) = preferences.putInt(key, value)

    fun stream(): Flowable<Int> = preferences.getIntRx(key)
}
