package com.velrivex.invest.domain.idv

import com.velrivex.invest.domain.idv.model.IdvStatus
import io.reactivex.Flowable

/**
 * [IdvStatusListener] Observer for the user's current idv status.
 */
interface IdvStatusListener {

    /**
     * Returns a stream of [IdvStatus] that will emit the current IDV status of the user.
     */
    fun listenToIdvStatus(): Flowable<IdvStatus>
}
