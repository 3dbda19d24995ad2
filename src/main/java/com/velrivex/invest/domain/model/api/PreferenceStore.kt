package com.velrivex.invest.domain.model.api

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.model.MarketsPreference
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Each key can be read synchronously or through a Flowable variant. The plain getters for numbers and
 * booleans, and getString, return null for a missing key, while getLongOrDefault always returns a value.
 */
interface PreferenceStore {

    fun loadEntities(): Flowable<List<MarketsPreference>>

    fun saveEntities(entities: List<MarketsPreference>): Completable

    fun getString(key: String): String?

    fun putString(key: String, value: String)

    fun putDouble(key: String, value: Double)

    fun putInt(key: String, value: Int)

    fun putLong(key: String, value: Long)

    fun putBoolean(key: String, value: Boolean)

    fun getEntities(): List<MarketsPreference>

    fun replaceEntities(entities: List<MarketsPreference>): Completable

    fun getStringRx(key: String): Flowable<String>

    /**
     * The Optional wrapper lets a missing value be emitted through Flowable, which the plain String
     * variant cannot express.
     */
    fun getOptionalString(key: String): Flowable<Optional<String>>

    fun getLong(key: String): Long?

    fun getLongRx(key: String): Flowable<Long>

    fun getOptionalLong(key: String): Flowable<Optional<Long>>

    fun getInt(key: String): Int?

    fun getIntRx(key: String): Flowable<Int>

    fun getDouble(key: String): Double?

    fun getBoolean(key: String): Boolean?

    fun getBooleanRx(key: String): Flowable<Boolean>

    fun getOptionalBoolean(key: String): Flowable<Optional<Boolean>>

    /**
     * The non-null counterpart of getLong for callers that cannot handle null.
     */
    fun getLongOrDefault(key: String): Long

    fun remove(key: String)
}
