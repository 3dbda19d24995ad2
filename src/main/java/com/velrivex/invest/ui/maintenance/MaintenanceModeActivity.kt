/*
 * Shows a blocking maintenance message and closes itself once the maintenance flag turns off.
 * onCreate builds a per-screen Dagger component, stores it in graph, injects the presenter and
 * shows the message. onStart attaches the view and subscribes to the presenter's states, finishing
 * when keepShowing becomes false. onStop detaches the view again. The view itself emits no UI
 * events, so state changes come only from the presenter's external stream.
 */
package com.velrivex.invest.ui.maintenance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.goToHome
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.blocker.BlockerActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Blocking screen shown while maintenance mode is on.
 */
@SuppressLint("Registered")
class MaintenanceModeActivity : BlockerActivity(), MviView<MaintenanceModeActivityViewModel> {

    override val screenName: String
        get() = "Maintenance Mode"

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, MaintenanceModeActivity::class.java)
    }

    override fun uiEvents(): Flowable<UiEvent> = Flowable.never()

    @Inject
    lateinit var presenter: MaintenanceModeActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = MaintenanceComponentImpl
            .builder()
            .appComponent(appComponent())
            .activityHolder(ActivityHolder(this))
            .maintenanceModule(MaintenanceModeModule())
            .build()

        graph = component

        component.inject(this)

        showMessage(
            getString(R.string.messaging_maintenance_mode_title),
            getString(R.string.messaging_maintenance_mode_body),
            getString(R.string.design_action_ok)
        ) {
            // Dismissing the message goes to home rather than simply closing this screen.
            goToHome()
        }
    }

    override fun onStart() {
        super.onStart()

        presenter.attachView(this)

        // Close the screen once maintenance mode is switched off.
        onStartDisposables.add(presenter
            .states
            .distinctUntilChanged()
            .filter { !it.keepShowing }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The initial state has keepShowing true, so the screen stays until an event with
                // isOn false arrives. distinctUntilChanged drops repeated identical states, so a
                // repeated false state does not call finish twice.
                finish()
            })
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }
}
