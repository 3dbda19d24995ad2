package com.velrivex.invest.domain.limits

import com.velrivex.invest.domain.limits.store.LimitStore
import io.reactivex.g_2

class LimitsProvider(private val limitStore: LimitStore) {

    fun getLimits() : g_2<List<Limit>> {
        return limitStore.loadLimits()
    }
}
