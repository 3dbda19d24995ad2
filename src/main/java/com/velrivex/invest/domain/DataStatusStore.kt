/*
 * Keeps the latest flag per DataType in one shared map and pushes that map to observers, who each
 * pick out a single type.
 */
package com.velrivex.invest.domain

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class DataStatusStore {

    private val notifyDataStatus: BehaviorProcessor<HashMap<DataType, Boolean>> = BehaviorProcessor.create()
    private val dataStatuses = HashMap<DataType, Boolean>()

    fun setDataStatus(dataType: DataType, value: Boolean) {
        dataStatuses[dataType] = value
        // The same mutable map is emitted every time, so subscribers read its contents as they are
        // at delivery, not a copy.
        notifyDataStatus.onNext(dataStatuses)
    }

    fun observeDataStatus(dataType: DataType): Flowable<Boolean> = notifyDataStatus
            .onBackpressureLatest()
            .filter { it.containsKey(dataType) }
            .map { it[dataType] }
}
