package com.velrivex.invest.domain.limits.store

import com.velrivex.invest.domain.limits.Limit
import io.reactivex.g_2

interface LimitStore {
    fun loadLimits() : g_2<List<Limit>>
    fun saveLimits(limits: List<Limit>)
}
