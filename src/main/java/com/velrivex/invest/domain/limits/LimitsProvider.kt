/*
 * Exposes limits by passing the injected LimitStore's loadLimits stream straight through, with no
 * caching, filtering or mapping of its own.
 */
package com.velrivex.invest.domain.limits

import com.velrivex.invest.domain.limits.store.LimitStore
import io.reactivex.Flowable

class LimitsProvider(private val limitStore: LimitStore) {

    fun getLimits() : Flowable<List<Limit>> {
        return limitStore.loadLimits()
    }
}
