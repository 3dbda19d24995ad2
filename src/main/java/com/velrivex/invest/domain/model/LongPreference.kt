/*
 * Binds one PreferenceStore key to a Long, offering a nullable one-off read, a write and a
 * Flowable stream of that key.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.model.api.PreferenceStore
import io.reactivex.Flowable

class LongPreference(private val preferences: PreferenceStore, private val key: String) {

    fun getValue(): Long? = preferences.getLong(key)

    fun setValue(value: Long) = preferences.putLong(key, value)

    fun stream(): Flowable<Long> = preferences.getLongRx(key)
}
