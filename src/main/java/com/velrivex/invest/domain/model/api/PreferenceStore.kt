package com.velrivex.invest.domain.model.api

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.model.MarketsPreference
import io.reactivex.b_2
import io.reactivex.g_2

/**
 * Each key can be read synchronously or through a g_2 variant. The plain getters for numbers and
 * booleans return null, while getString and getLongOrDefault always return a non-null value.
 */
interface PreferenceStore {

    fun loadEntities(): g_2<List<MarketsPreference>>

    fun saveEntities(entities: List<MarketsPreference>): b_2

    /**
     * Non-null return type, unlike the numeric and boolean getters, which may return null.
     */
    fun getString(key: String): String

    fun putString(key: String, value: String)

    fun putDouble(key: String, value: Double)

    fun putInt(key: String, value: Int)

    fun putLong(key: String, value: Long)

    fun putBoolean(key: String, value: Boolean)

    fun getEntities(): List<MarketsPreference>

    fun replaceEntities(entities: List<MarketsPreference>): b_2

    fun getStringRx(key: String): g_2<String>

    /**
     * The Optional wrapper lets a missing value be emitted through g_2, which the plain String
     * variant cannot express.
     */
    fun getOptionalString(key: String): g_2<Optional<String>>

    fun getLong(key: String): Long?

    fun getLongRx(key: String): g_2<Long>

    fun getOptionalLong(key: String): g_2<Optional<Long>>

    fun getInt(key: String): Int?

    fun getIntRx(key: String): g_2<Int>

    fun getDouble(key: String): Double?

    fun getBoolean(key: String): Boolean?

    fun getBooleanRx(key: String): g_2<Boolean>

    fun getOptionalBoolean(key: String): g_2<Optional<Boolean>>

    /**
     * The non-null counterpart of getLong for callers that cannot handle null.
     */
    fun getLongOrDefault(key: String): Long

    fun remove(key: String)
}
