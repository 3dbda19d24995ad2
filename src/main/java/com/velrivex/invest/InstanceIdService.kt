package com.velrivex.invest

import com.velrivex.invest.domain.registration.DeviceRegistrar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class InstanceIdService : FirebaseInstanceIdService() {

    @Inject
    lateinit var deviceManager: DeviceRegistrar

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // Injection must run before onTokenRefresh, or reading the lateinit deviceManager throws.
        this.appComponent().a(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.a()
    }

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        val refreshedToken = FirebaseInstanceId.getInstance().d()
        // A null token is ignored, so nothing is saved.
        if (refreshedToken != null) {
            d.a.a_2.b("Refreshed token: $refreshedToken")

            // The result is held in compositeDisposable, which onDestroy acts on.
            compositeDisposable.a(
                deviceManager
                    .saveDeviceToken(refreshedToken)
                    .e()
            )
        }
    }
}
