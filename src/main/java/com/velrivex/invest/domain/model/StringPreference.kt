/*
 * Binds one PreferenceStore key to a String, exposing a write and a Flowable stream but no one-off
 * read.
 */
package com.velrivex.invest.domain.model

import com.velrivex.invest.domain.model.api.PreferenceStore
import io.reactivex.Flowable

class StringPreference(private val preferences: PreferenceStore, private val key: String) {

    fun stream(): Flowable<String> = preferences.getStringRx(key)

    fun setValue(value: String) = preferences.putString(key, value)
}
