/*
 * Hosts the password reset form for a token passed in the launch intent, with a presenter supplied
 * by a per-screen Dagger component. Text changes in both password fields, MFA codes from the
 * dialog, button clicks and error-dialog dismissals become events, merged into one stream that the
 * view exposes to the presenter. On each start the screen subscribes to the presenter's states and
 * maps them onto the button, the fields, the error and MFA dialogs, and closing on success. The
 * presenter is detached again in onStop.
 */
package com.velrivex.invest.ui.password.reset

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.password.ResetPasswordError
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.mfa.MfaDialog
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.reset_password_activity.*
import com.velrivex.invest.ui.password.reset.ResetPasswordViewModel as ResetPasswordState

class ResetPasswordActivity : BaseActivity(), MviView<ResetPasswordState> {

    companion object {
        /**
         * Key under which createIntent stores the reset token and onCreate reads it back, so both
         * sides must use it.
         */
        private const val EXTRA_TOKEN = "com.velrivex.invest.TOKEN"

        fun createIntent(context: Context, token: String): Intent {
            return Intent(context, ResetPasswordActivity::class.java)
                .putExtra(EXTRA_TOKEN, token)
        }
    }

    private lateinit var dialog : AlertDialog
    private lateinit var mfaDialog : MfaDialog

    /**
     * Emits a DismissedDialog each time the error dialog closes; as a PublishProcessor it drops
     * dismissals that happen while nothing is subscribed.
     */
    private val dismissEvents: PublishProcessor<DismissedDialog> = PublishProcessor.create<DismissedDialog>()

    @Inject
    lateinit var presenter: ResetPasswordPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws IllegalArgumentException if the activity was started without createIntent's token
        // extra, so the screen never runs without a token.
        val token: String = requireNotNull(intent.getStringExtra(EXTRA_TOKEN))
        // The token goes into ResetPasswordModule, which passes it to the presenter it provides;
        // injection must finish here before onStart uses presenter.
        val component = ResetPasswordComponentImpl.builder()
            .setAppComponent(appComponent())
            .setCoreComponent(ActivityHolder(this))
            .setModule(ResetPasswordModule(token))
            .build()
        component.inject(this)
        graph = component

        setContentView(R.layout.reset_password_activity)

        // The OK button has no click handler and simply closes the dialog; any dismissal then
        // emits into dismissEvents.
        dialog = AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { dismissEvents.onNext(DismissedDialog()) }
            .create()

        mfaDialog = MfaDialog(this)
        mfaDialog.setFallbackConsumed(true)

        toolbar.setToolbar(
            NavigationIcon.CLOSE,
            title = getString(R.string.reset_password_activity_toolbar),
            onNavigationClicked = {
                finish()
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Paired with detachView in onStop; attaching happens before the state subscriptions
        // below.
        presenter.attachView(this@ResetPasswordActivity)

        // The submit button and whether the MFA dialog can be cancelled both follow isSubmittable;
        // distinctUntilChanged means views are touched only when the flag flips.
        onStartDisposables += presenter
            .states
            .map(EnabledMapper)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled ->
                button.isEnabled = enabled
                mfaDialog.setCancelable(enabled)
            }

        onStartDisposables += presenter
            .states
            .map(LoadingMapper)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loading ->
                if (loading) { button.startProgress() }
                else { button.stopProgress() }
            }

        // Despite the mapper's name, both password fields are enabled exactly while isIdle is true
        // and locked otherwise.
        onStartDisposables += presenter
            .states
            .map(ButtonProgressMapper)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled ->
                password.isEnabled = enabled
                password2.isEnabled = enabled
            }

        // Deduplication compares only the error value, so other state changes such as typing or
        // progress do not re-show an identical error; null errors pass this step but are removed
        // by the filter, which keeps the cast in ErrorUnwrapper from failing.
        onStartDisposables += presenter
            .states
            .distinctUntilChanged(ErrorMapper)
            .filter(HasErrorFilter)
            .map(ErrorUnwrapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { error ->
                // Status 5 asks for an MFA code; status 8 closes the screen once the error dialog is dismissed
                when (error.status) {
                    5 -> {
                        mfaDialog.clearCode()
                        mfaDialog.show()
                    }
                    else -> {
                        // Any other status reuses the single AlertDialog, overwriting its title
                        // and message before showing it.
                        dialog.setTitle(error.title)
                        dialog.setMessage(error.detail)
                        dialog.show()
                        when (error.status) {
                            8 -> {
                                // This replaces the listener set in onCreate, so for this status a
                                // dismissal finishes the activity instead of emitting
                                // DismissedDialog.
                                dialog.setOnDismissListener {
                                    finish()
                                }
                            }
                        }
                    }
                }
            }

        // take(1) reacts only to the first successful state, so the toast and finish run once even
        // if later states still report success.
        onStartDisposables += presenter
            .states
            .filter(DoneFilter)
            .take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mfaDialog.dismiss()
                // If the error dialog is showing, dismissing it also fires its dismiss listener,
                // emitting DismissedDialog or, after status 8, calling finish.
                dialog.dismiss()
                Toast.makeText(this@ResetPasswordActivity, R.string.design_result_success, Toast.LENGTH_SHORT).show()
                finish()
            }
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Builds the stream from the current widgets; RxBinding's textChanges emits each field's
     * current text on subscription, and LATEST backpressure keeps only the newest text for a slow
     * consumer.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        val passwordChanged = password
            .textChanges()
            .toFlowable(BackpressureStrategy.LATEST)
            .map(PasswordChangedMapper)

        val password2Changed = password2
            .textChanges()
            .toFlowable(BackpressureStrategy.LATEST)
            .map(PasswordMapper)

        // getCodeInput is mapped directly without a backpressure conversion, unlike the RxBinding
        // sources around it.
        val mfaTokenChanged = mfaDialog
            .getCodeInput()
            .map(MfaTokenMapper)

        // Each click produces its own SubmitFormEvent, so repeated clicks are not collapsed here.
        val submit = button
            .clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .map(SubmitMapper)

        // Events interleave in arrival order. There is no ordering between sources. Dismissals
        // clear the error, so the same error shows again.
        return Flowable.merge(listOf(
            passwordChanged,
            password2Changed,
            mfaTokenChanged,
            submit,
            dismissEvents
        ))

    }

    override val screenName: String = "Reset Password"

    override val isAnalyticsEnabled: Boolean = false

    /**
     * The objects below are stateless Rx functions used by onStart and uiEvents; each reads one
     * field of a state or wraps one input value.
     */
    private object EnabledMapper : Function<ResetPasswordState, Boolean> {
        override fun apply(it: ResetPasswordState): Boolean = it.isSubmittable
    }

    private object DoneFilter : Predicate<ResetPasswordState> {
        override fun test(it: ResetPasswordState): Boolean = it.isSuccess
    }

    private object LoadingMapper : Function<ResetPasswordState, Boolean> {
        override fun apply(it: ResetPasswordState): Boolean = it.isInProgress
    }

    private object ButtonProgressMapper : Function<ResetPasswordState, Boolean> {
        override fun apply(it: ResetPasswordState): Boolean = it.isIdle
    }

    private object ErrorMapper : Function<ResetPasswordState, ResetPasswordError?> {
        override fun apply(vm: ResetPasswordState) = vm.error
    }

    private object HasErrorFilter : Predicate<ResetPasswordState> {
        override fun test(it: ResetPasswordState): Boolean = it.error != null
    }

    private object ErrorUnwrapper : Function<ResetPasswordState, ResetPasswordError> {
        /**
         * The cast cannot fail because the only chain using this runs HasErrorFilter first.
         */
        override fun apply(it: ResetPasswordState): ResetPasswordError = it.error as ResetPasswordError
    }

    private object MfaTokenMapper : Function<String, MfaTokenChanged> {
        override fun apply(it: String): MfaTokenChanged = MfaTokenChanged(it)
    }

    /**
     * Maps the second field's text to Password2ChangedEvent; the first field goes through
     * PasswordChangedMapper.
     */
    private object PasswordMapper : Function<CharSequence, Password2ChangedEvent> {
        override fun apply(it: CharSequence): Password2ChangedEvent = Password2ChangedEvent(it.toString())
    }

    private object PasswordChangedMapper : Function<CharSequence, PasswordChangedEvent> {
        override fun apply(it: CharSequence): PasswordChangedEvent = PasswordChangedEvent(it.toString())
    }

    private object SubmitMapper : Function<Unit, SubmitFormEvent> {
        override fun apply(it: Unit): SubmitFormEvent = SubmitFormEvent()
    }

}
