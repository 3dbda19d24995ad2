/*
 * Runs the change-password screen as an MVI view that turns user input into events and state into
 * widget updates. onCreate injects the presenter, inflates the layout and builds one reusable
 * error dialog. uiEvents merges field edits, submit clicks and dialog dismissals into one stream
 * for the presenter. Between onStart and onStop the view is attached, and subscriptions on
 * presenter.states set the submit button, progress, field locking and error dialog, and finish on
 * success. The dismissSubject is shared between the dialog listener and uiEvents.
 */
package com.velrivex.invest.ui.password.change

import android.app.AlertDialog
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.change_password_activity.*

class ChangePasswordActivity : BaseActivity(),
    MviView<ChangePasswordViewModel>
{

    // Filled by graph.inject in onCreate, so it is set before onStart calls attachView.
    @Inject lateinit var presenter: ChangePasswordPresenter

    private lateinit var dialog: AlertDialog
    // Bridges dialog dismissals into uiEvents; a PublishProcessor only delivers to current
    // subscribers, so a dismissal with no subscriber is dropped.
    private val dismissSubject: PublishProcessor<Reset> = PublishProcessor.create<Reset>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The graph is built and injected before setContentView, and kept in the base class's
        // graph property.
        val graph = DaggerChangePasswordComponent.builder()
            .appComponent(appComponent())
            .activityHolder(ActivityHolder(this@ChangePasswordActivity))
            .changePasswordPresenterFactory(ChangePasswordPresenterFactory())
            .build()
        graph.inject(this@ChangePasswordActivity)
        this.graph = graph

        setContentView(R.layout.change_password_activity)
        val toolbar = change_password_toolbar

        toolbar.setToolbar(
            NavigationIcon.CLOSE,
            onNavigationClicked = {
                finish()
            }
        )

        // Built once and reused for every error; the dismiss listener fires for OK, back or an
        // outside tap, and each emits a Reset.
        dialog =
            AlertDialog.Builder(this@ChangePasswordActivity)
                .setOnDismissListener {
                    timber.log.Timber.i("Clicked on Dialog Dismiss")
                    dismissSubject.onNext(Reset())
                }
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    override val screenName: String
        get() = "Change Password"

    // RxBinding textChanges emits the current text on subscription, so the presenter receives each
    // field's value at once; LATEST keeps only the newest item when downstream lags.
    override fun uiEvents(): Flowable<UiEvent> =
            Flowable
                .merge(
                    listOf(
                        old_password.textChanges()
                            .map(CharSequence::toString)
                            .toFlowable(BackpressureStrategy.LATEST)
                            .map(::OldPasswordChanged),

                        new_password1.textChanges()
                            .map(CharSequence::toString)
                            .toFlowable(BackpressureStrategy.LATEST)
                            .map(::NewPasswordChanged),

                        new_password2.textChanges()
                            .map(CharSequence::toString)
                            .toFlowable(BackpressureStrategy.LATEST)
                            .map(::ConfirmPasswordChanged),

                        change_password_button.clicks()
                            .toFlowable(BackpressureStrategy.LATEST)
                            .map {
                                timber.log.Timber.i("Clicked on submit changed password")
                                // Reads the fields directly at click time rather than taking them
                                // from state.
                                SubmitChange(
                                    oldPassword = old_password.text.toString(),
                                    newPassword1 = new_password1.text.toString(),
                                    newPassword2 = new_password2.text.toString()
                                )
                            },

                        dismissSubject
                    )
                )

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // distinctUntilChanged skips repeated values, so the button is only touched when
        // isSubmitEnabled flips.
        onStartDisposables += presenter
            .states
            .map { it.isSubmitEnabled }
            .distinctUntilChanged()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                change_password_button.isEnabled = it
            }

        onStartDisposables += presenter
            .states
            .map { it.inProgress }
            .distinctUntilChanged()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    change_password_button.startProgress()
                }
                else {
                    change_password_button.stopProgress()
                }
            }

        // Inverts inProgress so the three fields are locked while a request runs; for example,
        // inProgress true gives false and disables them.
        onStartDisposables += presenter
            .states
            .map { !it.inProgress }
            .distinctUntilChanged()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                old_password.isEnabled = it
                new_password1.isEnabled = it
                new_password2.isEnabled = it
            }

        // There is no distinctUntilChanged here, so every emitted state that carries an error
        // calls show again.
        onStartDisposables += presenter
            .states
            .filter { it.changePasswordError != null }
            .map { it.changePasswordError }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                dialog.setTitle(it?.title)
                dialog.setMessage(it?.detail)
                dialog.show()
            }

        // Close the screen on the first successful change
        onStartDisposables += presenter
            .states
            .map { it.success }
            .filter { it }
            .take(1)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }

        // Go only submits while the button is enabled, so the keyboard obeys the same rule as
        // isSubmitEnabled; returning true consumes the action.
        new_password2.setOnEditorActionListener { _, actionId, _ ->
            if (change_password_button.isEnabled && actionId == EditorInfo.IME_ACTION_GO) {
                timber.log.Timber.i("Clicked on Keyboard Go key")
                change_password_button.performClick()
                true
            }
            else {
                false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart.
        presenter.detachView()
    }
}
