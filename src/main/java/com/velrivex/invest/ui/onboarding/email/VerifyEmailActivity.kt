/*
 * Confirms an email address from a deep link. The token is read from the link's path and pushed
 * into a BehaviorProcessor, which is this view's UI event stream for the presenter. The presenter
 * is attached in onStart and detached in onStop. Each onStart subscribes to its states to toggle
 * the progress bar, show verification errors in a dialog, and leave for the main or onboarding
 * screen once verification completes. Dismissing the error dialog in any way also leads to the
 * main screen.
 */
package com.velrivex.invest.ui.onboarding.email

import android.app.AlertDialog
import android.content.Intent
import android.content.UriMatcher
import android.os.Bundle
import android.view.View
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.onboarding.OnboardingActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.verify_email_activity.*

class VerifyEmailActivity : BaseActivity(), MviView<VerifyEmailViewModel> {

    companion object {
        // Deep links that carry the email verification token as a path segment
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            // Host "*" accepts any authority. For a path like invest/verify/email/abc the token
            // abc is segment 3, and without the invest prefix it is segment 2, which matches the
            // indexes read in onResume.
            addURI("*", "invest/verify/email/*", 1)
            addURI("*", "verify/email/*", 2)
        }
    }

    @Inject lateinit var presenter: VerifyEmailPresenter

    private val title: String = "Email Confirmation"

    // A BehaviorProcessor replays the latest token to each new subscriber, so the token still
    // reaches the presenter when it resubscribes after the view is reattached.
    private val emailVerificationToken: BehaviorProcessor<EmailVerificationEvent.EmailVerificationTokenChanged> = BehaviorProcessor
            .create<EmailVerificationEvent.EmailVerificationTokenChanged>()
    private lateinit var dialog: AlertDialog
    override val isAnalyticsEnabled = false
    override val screenName: String
        get() = title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = VerifyEmailComponent.builder()
                .setAppComponent(appComponent())
                .setActivityHolder(ActivityHolder(this))
                .setModule(VerifyEmailPresenterFactory())
                .build()

        graph = component

        // Injection fills presenter here, and onStart needs it before attachView.
        component.inject(this)

        setContentView(R.layout.verify_email_activity)

        // The OK button has no listener and only closes the dialog; every dismissal routes to the
        // main screen.
        dialog = AlertDialog.Builder(this)
                .setOnDismissListener { navigateToMain() }
                .setPositiveButton(android.R.string.ok, null)
                .create()

        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = {
            finish()
        })
    }

    override fun onStart() {
        super.onStart()

        presenter.attachView(this)

        // distinctUntilChanged on the flag means the progress bar is touched only when
        // verification starts or stops.
        onStartDisposables.add(presenter.states
                .map { it.isVerifying }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ inProgress ->
                    if (inProgress) {
                        progressBar.visibility = View.VISIBLE
                    } else {
                        progressBar.visibility = View.GONE
                    }
                }))

        // Keyed on whether an error exists, this emits only when the state goes from no error to
        // an error, so the same error carried in later states does not reopen the dialog.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm -> vm.verifyError != null }
                .filter { it.verifyError != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm ->
                    vm.verifyError?.let {
                        val dialog = dialog
                        dialog.setTitle(it.title)
                        dialog.setMessage(it.detail)
                        dialog.show()
                    }
                })

        // take(1) ends each navigation subscription after its first match, so startActivity runs
        // at most once per onStart.
        onStartDisposables.add(presenter.states
                .filter { it.isVerifiedAndNotRequiresOnboarding }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    navigateToMain()
                })

        onStartDisposables.add(presenter.states
                .filter { it.isVerifiedAndRequiresOnboarding }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    navigateToOnboarding()
                })
    }

    override fun onResume() {
        super.onResume()

        intent.data?.let { deepLink ->
            when (uriMatcher.match(deepLink)) {
                1 -> {
                    deepLink.pathSegments
                            .getOrNull(3)
                            ?.let { token ->
                                emailVerificationToken.onNext(EmailVerificationEvent.EmailVerificationTokenChanged(token))
                            }

                    // Replacing the intent drops the deep link, so a later onResume does not push
                    // the same token again.
                    intent = Intent()
                }

                2 -> {
                    deepLink.pathSegments
                            .getOrNull(2)
                            ?.let { token ->
                                emailVerificationToken.onNext(EmailVerificationEvent.EmailVerificationTokenChanged(token))
                            }

                    intent = Intent()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        presenter.detachView()
    }

    private fun navigateToMain() {
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and finish
        // then closes this screen.
        val intent = MainActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
        finish()
    }

    private fun navigateToOnboarding() {
        val intent = Intent(this, OnboardingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
        finish()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // The identity map widens the element type to UiEvent, because Flowable's type parameter
        // is invariant.
        return emailVerificationToken.map { it }
    }
}
