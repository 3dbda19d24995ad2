/*
 * Sends each refreshed Firebase instance token to the device registrar to be saved. The registrar
 * is injected in onCreate, before any onTokenRefresh reads the lateinit field. Each save
 * subscription is held in a composite disposable that onDestroy clears.
 */
package com.velrivex.invest

import com.velrivex.invest.domain.registration.DeviceRegistrar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

class InstanceIdService : FirebaseInstanceIdService() {

    @Inject
    lateinit var deviceManager: DeviceRegistrar

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        this.appComponent().injectInstanceIdService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        val refreshedToken = FirebaseInstanceId.getInstance().token
        // With a null token, nothing is logged or saved.
        if (refreshedToken != null) {
            Timber.d("Refreshed token: $refreshedToken")

            compositeDisposable.add(
                deviceManager
                    .saveDeviceToken(refreshedToken)
                    .subscribe()
            )
        }
    }
}
