/*
 * Security settings screen that lets the user turn the PIN lock and fingerprint unlock on and off.
 * onCreate builds the screen's own DI component, which injects the presenter before onStart
 * attaches to it. While started, the screen renders three fields of the presenter's state stream:
 * PIN checked, fingerprint row visibility and fingerprint checked. uiEvents merges PIN taps,
 * fingerprint taps and fingerprint-availability changes into one UiEvent stream.
 */
package com.velrivex.invest.ui.settings.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.isFingerprintAvailable
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.settings_lock.*

class LockSettingActivity : BaseActivity(), MviView<LockSettingViewModel> {

    companion object {
        fun createIntent(context: Context) = Intent(context, LockSettingActivity::class.java)
    }

    @Inject
    lateinit var presenter: LockSettingPresenter

    override val screenName: String = "Security Settings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component is also kept in graph; injection here must finish before onStart, because
        // onStart uses presenter.
        val component = LockSettingComponentImpl
            .builder()
            .setAppComponent(appComponent())
            .setActivityHolder(ActivityHolder(this))
            .setLockSettingPresenterFactory(LockSettingPresenterFactory())
            .build()
            .also { it.inject(this@LockSettingActivity) }
        graph = component

        setContentView(R.layout.settings_lock)

        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = {
            finish()
        })
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // distinctUntilChanged writes the box only when the value really changes, and observeOn
        // keeps view access on the main thread.
        onStartDisposables.add(presenter.states
            .map { it.isPinSet }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val pinCheckBox = enable_pin_check_box
                pinCheckBox.isChecked = it
            })

        // The state value is assigned directly to View.visibility, so it must be one of the View
        // visibility constants.
        onStartDisposables.addAll(presenter.states
            .map { it.fingerprintVisibility }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val container = enable_fingerprint_container
                container.visibility = it
            })

        onStartDisposables.addAll(presenter.states
            .map { it.isFingerprintChecked }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val fingerprintCheckBox = enable_fingerprint_check_box
                fingerprintCheckBox.isChecked = it
            })
    }

    override fun onStop() {
        super.onStop()
        // Detaching here pairs with attachView in onStart, so the presenter holds the view only
        // while the screen is started.
        presenter.detachView()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // A tap on the row asks for the opposite of the current state,
        // while a tap on the box itself has already toggled it.
        val pinCheckBoxGotTapped = enable_pin_container
            .clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .map {
                val pinCheckBox = enable_pin_check_box
                // Example: the box is unchecked (false), so a tap on the row emits true, which
                // means "turn the PIN on".
                !pinCheckBox.isChecked
            }

        val pinCheckBoxTapped = enable_pin_check_box
            .clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .map {
                val pinCheckBox = enable_pin_check_box
                // CompoundButton toggles itself before its click listener runs, so isChecked
                // already holds the new value here; it is not negated.
                pinCheckBox.isChecked
            }

        val combinedPinTaps = Flowable.merge(pinCheckBoxGotTapped, pinCheckBoxTapped )
            .flatMap {
                // true opens SetPinActivity and reports SetPinIdle; it does not set the PIN here.
                // false reports UnsetPin(false) right away.
                if(it) {
                    startActivity(SetPinActivity.createIntent(this))

                    Flowable.just<UiEvent>(SetPinIdle())
                } else {
                    Flowable.just<UiEvent>(UnsetPin(false))
                }
            }

        val fingerprintCheckBoxRowTapped = enable_fingerprint_container
            .clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .map {
                val fingerprintCheckBox = enable_fingerprint_check_box
                !fingerprintCheckBox.isChecked
            }

        val fingerprintCheckBoxTapped = enable_fingerprint_check_box
            .clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .map {
                val fingerprintCheckBox = enable_fingerprint_check_box
                fingerprintCheckBox.isChecked
            }

        // Both sources emit the wanted fingerprint state, worked out the same way as for the PIN,
        // and each value becomes a FingerprintSetChanged event.
        val fingerprintCombinedCheckBoxTaps = Flowable.merge(fingerprintCheckBoxRowTapped , fingerprintCheckBoxTapped )
            .map { FingerprintSetChanged(it) }

        // distinctUntilChanged passes on only real changes in fingerprint support, so repeated
        // equal values send no extra events.
        val fingerprintStateChanges = this
            .isFingerprintAvailable()
            .distinctUntilChanged()
            .map { FingerprintSupportedChanged(it) }

        return Flowable.merge(
            combinedPinTaps,
            fingerprintCombinedCheckBoxTaps ,
            fingerprintStateChanges
        )
    }

}
