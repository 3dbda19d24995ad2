/*
 * Implements DeviceService by delegating to RetrofitDeviceApi, with the token and customer id
 * taken from the Session. Both calls subscribe on the io scheduler, so the network work runs off
 * the subscribing thread.
 */
package com.velrivex.apipay.device

import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.registration.DeviceService
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class RetrofitDeviceService(val api: RetrofitDeviceApi) : DeviceService {

  /**
   * The customer id is passed twice, once for the header and once for the path. The device type is
   * always "android".
   */
  override fun register(session: Session, deviceToken: String): Completable =
    api.register(
      session.token,
      session.customerId,
      session.customerId,
      mapOf("deviceToken" to deviceToken, "deviceType" to "android")
    ).subscribeOn(Schedulers.io())

  override fun test(session: Session): Completable = api
    .testPush(session.token, session.customerId, session.customerId)
    .subscribeOn(Schedulers.io())
}
