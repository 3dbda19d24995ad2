/*
 * Storage contract for limits: loading yields a Flowable of the list, while saving returns Unit.
 */
package com.velrivex.invest.domain.limits.store

import com.velrivex.invest.domain.limits.Limit
import io.reactivex.Flowable

interface LimitStore {
    fun loadLimits() : Flowable<List<Limit>>
    fun saveLimits(limits: List<Limit>)
}
