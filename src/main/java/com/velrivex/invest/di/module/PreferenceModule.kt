/*
 * Binds each remote-config setting to one fixed key in the given PreferenceStore, wrapped in a
 * typed preference so callers read and write it with its own type. Every method builds a new
 * wrapper on each call and keeps no state, so anything two wrappers share lives in the store. The
 * key strings tie callers to the stored values: a renamed key no longer reaches values saved under
 * the old one.
 */
package com.velrivex.invest.di.module

import com.velrivex.invest.domain.model.BooleanPreference
import com.velrivex.invest.domain.model.DoublePreference
import com.velrivex.invest.domain.model.IntPreference
import com.velrivex.invest.domain.model.LongPreference
import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.domain.model.api.PreferenceStore

/**
 * The stored settings that the remote config fills in, one key each in the preference store.
 */
class PreferenceModule {

    fun provideCurrentVersion(store: PreferenceStore) = StringPreference(store, "config.currentVersion")

    fun provideMinimumSupportedVersion(store: PreferenceStore) = StringPreference(store, "config.minimumSupportedVersion")

    fun provideUniqueId(store: PreferenceStore) = StringPreference(store, "config.uniqueId")

    fun providePollingCustomer(store: PreferenceStore) = LongPreference(store, "config.pollingCustomer")

    fun provideMaxEmailIdentities(store: PreferenceStore) = IntPreference(store, "config.maxEmailIdentities")

    /**
     * The socket reconnection settings differ in type: the attempt count is an Int, both delays
     * are Longs and the randomization factor is a Double.
     */
    fun provideReconnectionAttempts(store: PreferenceStore) = IntPreference(store, "config.socketReconnectionAttempts")

    fun provideReconnectionDelay(store: PreferenceStore) = LongPreference(store, "config.socketReconnectionDelay")

    fun provideReconnectionMaxDelay(store: PreferenceStore) = LongPreference(store, "config.socketReconnectionDelayMax")

    fun provideReconnectionRandomization(store: PreferenceStore) = DoublePreference(store, "config.socketReconnectionRandomizationFactor")

    fun provideLastFetchTimestamp(store: PreferenceStore) = LongPreference(store, "config.lastFetchTimestamp")

    fun provideTimeoutInterval(store: PreferenceStore) = LongPreference(store, "config.timeoutIntervalMillis")

    fun provideShareLink(store: PreferenceStore) = StringPreference(store, "config.shareLink")

    fun provideFeatureGates(store: PreferenceStore) = BooleanPreference(store, "config.rodolfoEnabled")
}
