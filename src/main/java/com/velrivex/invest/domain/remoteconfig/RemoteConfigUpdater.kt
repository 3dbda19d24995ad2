/*
 * Copies a fetched remote configuration into local preferences, at most once every two minutes.
 * refresh defers its work to subscription time, reads the last-fetch timestamp, and only after the
 * window has passed asks RemoteConfigService for a Result. A Success is applied in one callable
 * that stores the timestamp first and then writes each preference. Nullable values that arrive as
 * null leave their preference untouched.
 */
package com.velrivex.invest.domain.remoteconfig

import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.model.BooleanPreference
import com.velrivex.invest.domain.model.DoublePreference
import com.velrivex.invest.domain.model.IntPreference
import com.velrivex.invest.domain.model.LongPreference
import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.domain.remoteconfig.service.RemoteConfigService
import io.reactivex.Completable
import java.net.URL
import java.util.Date
import java.util.concurrent.Callable

/**
 * Each preference here receives one RemoteConfig field, except rodolfoEnabledPref, which receives
 * a derived gate value; remoteConfigLastFetchTimesamp is both read for throttling and written
 * after a successful fetch.
 */
class RemoteConfigUpdater(private val remoteConfigService: RemoteConfigService, val appVersion: StringPreference, val appVersionMinimumSupported: StringPreference, val pollingCustomer: LongPreference, val socketReconnectionAttemptsPref: IntPreference, val socketReconnectionDelayPref: LongPreference, val socketReconnectionDelayMaxPref: LongPreference, val socketReconnectionRandomizationFactorPref: DoublePreference, val netverifySecret: StringPreference, val remoteConfigLastFetchTimesamp: LongPreference, val globalShareLinkPref: StringPreference, val gabeTimeoutIntervalMillisPref: LongPreference, val rodolfoEnabledPref: BooleanPreference) {

    fun refresh(): Completable {
        // defer re-reads the clock and the stored timestamp on every subscription, so a reused
        // Completable still respects the two-minute window.
        return Completable.defer(Callable {
            // The remote config is fetched at most once every two minutes
            val updateInterval = (remoteConfigLastFetchTimesamp.getValue() ?: 0L) + 2 * 60 * 1000

            val now = Date().time

            // Example: a last fetch at 1,000,000 ms gives 1,120,000, so a call at 1,100,000
            // completes here without a network call; with no stored timestamp the base is 0 and
            // the call fetches.
            if (now < updateInterval) {
                return@Callable Completable.complete()
            }

            // A non-Success Result completes without writing anything, timestamp included, so the
            // next refresh fetches again instead of waiting; an error signalled by the Single
            // itself propagates to the subscriber.
            remoteConfigService.fetch().flatMapCompletable { remoteConfig ->
                when (remoteConfig) {
                    is Success -> {
                        // The stored timestamp is now, taken before the fetch, not the moment
                        // these writes run.
                        Completable.fromCallable(Callable {
                            remoteConfigLastFetchTimesamp.setValue(now)
                            appVersion.setValue(remoteConfig.value.appVersionCurrent)
                            appVersionMinimumSupported.setValue(remoteConfig.value.appVersionMinimumSupported)
                            pollingCustomer.setValue(remoteConfig.value.pollingCustomerIntervalMillis)

                            remoteConfig.value.socketReconnectionAttempts?.let {
                                socketReconnectionAttemptsPref.setValue(it)
                            }

                            remoteConfig.value.socketReconnectionDelayMillis?.let {
                                socketReconnectionDelayPref.setValue(it)
                            }

                            remoteConfig.value.socketReconnectionDelayMaxMillis?.let {
                                socketReconnectionDelayMaxPref.setValue(it)
                            }

                            remoteConfig.value.socketReconnectionRandomizationFactor?.let {
                                socketReconnectionRandomizationFactorPref.setValue(it)
                            }

                            remoteConfig.value.shareLink?.let {
                                if (it.isNotBlank()) {
                                    // Store the link without its protocol prefix
                                    val updatedLink = it.replace(URL(it).protocol + "://", "")
                                    globalShareLinkPref.setValue(updatedLink)
                                }
                            }
                            remoteConfig.value.uniqueId1?.let {
                                netverifySecret.setValue(it)
                            }

                            remoteConfig.value.gabeTimeoutIntervalMillis?.let {
                                gabeTimeoutIntervalMillisPref.setValue(it)
                            }

                            remoteConfig.value.featureGates?.let {
                                val rodolfo = it["rodolfo"]
                                if (rodolfo != null) {
                                    // The gate is only honoured within a fixed time range
                                    val time = Date().time
                                    // True only when the gate is true and the current time lies
                                    // within both fixed bounds, inclusive; it is computed once at
                                    // write time and stays until the next applied refresh, and a
                                    // missing key leaves the preference unchanged.
                                    rodolfoEnabledPref.setValue(rodolfo &&
                                            1542009600000 <= time &&
                                            1546318799000 >= time)
                                }
                            }
                        })
                    }
                    else -> Completable.complete()
                }
            }
        })
    }
}
