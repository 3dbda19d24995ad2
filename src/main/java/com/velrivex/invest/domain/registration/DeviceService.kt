package com.velrivex.invest.domain.registration

import com.velrivex.invest.domain.models.Session
import io.reactivex.Completable

interface DeviceService{

    /**
     * DeviceRegistrar applies onErrorComplete, so failures here never reach its subscribers.
     */
    fun register(session: Session,deviceToken:String):Completable

    /**
     * Asks the server to send a test push to the session's devices.
     */
    fun test(session: Session): Completable
}
