/*
 * Runs a multi-step onboarding flow as an MVI view. It subscribes to the presenter's state stream
 * and, on each page change, swaps the content container to the matching lazily built form,
 * launches identity verification or bank linking, or leaves for the main screen or sign-in. Back
 * presses, the toolbar close button, sign-out dialog buttons and phone-match callbacks are pushed
 * into PublishProcessors and merged in uiEvents for the presenter to read. The presenter is
 * attached in onStart, where the state subscriptions are added to onStartDisposables, and detached
 * in onStop.
 */
package com.velrivex.invest.ui.onboarding

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.idv.IdvActivity
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.onboarding.email.EmailVerificationView
import com.velrivex.invest.ui.onboarding.events.OnboardingView as L1View
import com.velrivex.invest.ui.onboarding.address.AddressFormView as L2View
import com.velrivex.invest.ui.onboarding.action.PhoneVerificationView
import com.velrivex.invest.ui.onboarding.terms.TermsView
import com.velrivex.invest.ui.signin.SignInActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_activity.*
import timber.log.Timber

/**
 * Implements PhoneMatchCallback so that phoneView can report a matched phone back to this activity
 * through onPhoneMatched.
 */
class OnboardingActivity : BaseActivity(), MviView<OnboardingState>, PhoneVerificationView.PhoneMatchCallback {

    @Inject
    lateinit var presenter: OnboardingViewModel

    /**
     * animateProgress takes the target first, so pressing continue here animates the bar from 0 to
     * 20.
     */
    val l1View: L1View by lazy {
        L1View(this, onContinueClicked = { animateProgress(20, 0) })
    }

    /**
     * Continue animates the bar from 60 to 100. It is the last form that sets the progress bar.
     */
    val l2View: L2View by lazy {
        L2View(this, onContinueClicked = { animateProgress(100, 60) })
    }

    val emailView: EmailVerificationView by lazy {
        EmailVerificationView(this)
    }

    /**
     * Continue animates from 40 to 60. The callback is set here so a match reaches onPhoneMatched
     * as soon as the view exists.
     */
    val phoneView: PhoneVerificationView by lazy {
        PhoneVerificationView(this, onContinueClicked = { animateProgress(60, 40) }).apply {
            phoneMatchCallback = this@OnboardingActivity
        }
    }

    /**
     * Continue animates from 20 to 40. That fills the gap between the L1 value of 20 and the PHONE
     * value of 40.
     */
    val terms: TermsView by lazy {
        TermsView(this, onContinueClicked = { animateProgress(40, 20) })
    }

    /**
     * Fed by the dialog's positive button, or directly when sign-out is requested on the L1 page.
     * uiEvents maps each emission to a CancelEvent.
     */
    private val signOutProcessor = PublishProcessor.create<Any>()
    private val backPressedProcessor = PublishProcessor.create<BackEvent>()
    private val dialogDismissedProcessor = PublishProcessor.create<DialogDismissed>()
    private val phoneMatchProcessor = PublishProcessor.create<PhoneMatch>()

    /**
     * Built in onCreate. The onStart sign-out subscription shows it, and onCreate always runs
     * before onStart.
     */
    private lateinit var signOutDialog: AlertDialog

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest launch intent rather
        // than the first one.
        setIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_activity)

        // Injection must happen here, before onStart calls presenter.attachView, or the lateinit
        // presenter would throw.
        OnboardingComponent.builder()
                .component(appComponent())
                .activityHolder(ActivityHolder(this))
                .module(OnboardingPresenterFactory())
                .build().apply {
                    graph = this
                    inject(this@OnboardingActivity)
                }

        // The close icon sends the same BackEvent as the hardware back button, so the presenter
        // decides what both do.
        toolbar.setToolbar(NavigationIcon.CLOSE, title = getString(R.string.onboarding_view_toolbar_title), onNavigationClicked = { backPressedProcessor.onNext(BackEvent()) })

        // Not cancelable, so the dialog only closes through its two buttons. Each button emits an
        // event, and the presenter always learns the outcome.
        signOutDialog = AlertDialog.Builder(this)
                .setMessage(R.string.back_sign_out_dialog_message)
                .setPositiveButton(R.string.back_sign_out_dialog_positive, { _, _ -> signOutProcessor.onNext(Any()) })
                .setNegativeButton(R.string.back_sign_out_dialog_negative, { _, _ -> dialogDismissedProcessor.onNext(DialogDismissed()) })
                .setCancelable(false)
                .create()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // Only L2 and L2_POLLING states reach this subscription. distinctUntilChanged means the
        // title and the cip label change only when ACL completeness flips, not on every state.
        onStartDisposables.add(presenter.states
                .filter({ it.currentPage == OnboardingStep.L2 || it.currentPage == OnboardingStep.L2_POLLING })
                .map({ it.isAclComplete() })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it) {
                        toolbar.setTitle(getString(R.string.onboarding_view_toolbar_title))
                        // Reading l2View here creates it if the page subscription has not built it
                        // yet.
                        l2View.findViewById<TextView>(R.id.cip).visibility = View.GONE
                    } else {
                        toolbar.setTitle(getString(R.string.onboarding_view_toolbar_title_cip))
                        l2View.findViewById<TextView>(R.id.cip).visibility = View.VISIBLE
                    }
                }))

        // Keyed on currentPage, so a new state on the same page is ignored. For example, a change
        // to phoneMatch while the page stays PHONE_MATCH will not show the dialog again.
        onStartDisposables.add(presenter.states.distinctUntilChanged({ vm -> vm.currentPage }).observeOn(AndroidSchedulers.mainThread()).subscribe({ viewModel: OnboardingState ->
            when (viewModel.currentPage) {
                OnboardingStep.L1 -> {
                    Timber.d("Displaying Register form")
                    content.removeAllViews()
                    content.addView(l1View)
                    toolbar.setTitle(getString(R.string.onboarding_view_toolbar_title))
                    showProgress()
                    progress_bar.progress = 0
                    analyticsManager.track(ScreenViewedEvent("Register"))
                }

                OnboardingStep.TERMS -> {
                    Timber.d("Displaying Terms form")
                    content.removeAllViews()
                    content.addView(terms)
                    toolbar.setTitle("Terms and Conditions")
                    showProgress()
                    progress_bar.progress = 20
                    analyticsManager.track(ScreenViewedEvent("Terms"))
                }

                OnboardingStep.L2, OnboardingStep.L2_POLLING -> {
                    Timber.d("Displaying PII Entry form")
                    content.removeAllViews()
                    content.addView(l2View)
                    showProgress()
                    // L2_POLLING leaves the bar where it is, such as at 100 after the L2 continue
                    // animation, instead of resetting it to 60.
                    if (viewModel.currentPage == OnboardingStep.L2) {
                        progress_bar.progress = 60
                    }
                    analyticsManager.track(ScreenViewedEvent("PII Entry"))
                }

                OnboardingStep.IDV -> {
                    Timber.d("Request IDV triggered")
                    // Request code 128 is handled in onActivityResult.
                    startActivityForResult(IdvActivity.createIntent(this), 128)
                }

                OnboardingStep.PLAID -> {
                    Timber.d("Go to Plaid")
                    analyticsManager.selectedBank = NavigationTarget.ONBOARDING
                    // Request code 129 is handled in onActivityResult, where the result code picks
                    // deposit or portfolio.
                    startActivityForResult(LinkBankActivity.getStartIntent(this, true), 129)
                }

                OnboardingStep.EMAIL -> {
                    Timber.d("Displaying Email Confirmation form")
                    content.removeAllViews()
                    content.addView(emailView)
                    toolbar.setTitle(getString(R.string.onboarding_view_toolbar_title))
                    // The email step is the only page that hides the progress bar and flattens the
                    // toolbar.
                    hideProgress()
                    analyticsManager.track(ScreenViewedEvent("Email Confirmation"))
                }

                OnboardingStep.PHONE -> {
                    Timber.d("Displaying Phone Verification form")
                    content.removeAllViews()
                    content.addView(phoneView)
                    toolbar.setTitle(getString(R.string.onboarding_view_toolbar_title))
                    showProgress()
                    progress_bar.progress = 40
                    analyticsManager.track(ScreenViewedEvent("Phone Verification - Manual Entry"))
                }

                OnboardingStep.PHONE_MATCH -> {
                    Timber.d("Phone matched")
                    // With no phoneMatch data, the activity skips the dialog and goes straight to
                    // the portfolio.
                    viewModel.phoneMatch?.let {
                        showPhoneMatchDialog(it)
                    } ?: navigateToPortfolio()
                }

                OnboardingStep.DONE -> navigateToPortfolio()

                OnboardingStep.CANCEL -> navigateToMain()

                else -> {
                }
            }
        }))

        // This fires on each change of showSignOutDialog to true, including a first state that already
        // has one.
        onStartDisposables.add(presenter.states.distinctUntilChanged({ viewModel -> viewModel.showSignOutDialog }).filter {
            // Only true values pass, so the dialog or direct sign-out fires once per change from
            // false to true.
            it.showSignOutDialog
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vm: OnboardingState ->
                    if (vm.currentPage == OnboardingStep.L1) {
                        // On the first page, sign-out skips the confirmation dialog and cancels at
                        // once.
                        signOutProcessor.onNext(Any())
                    } else {
                        signOutDialog.show()
                    }
                }))
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // Each sign-out emission becomes a CancelEvent. Confirming the dialog or signing out on L1
        // both reach the presenter as a cancel.
        val cancel = signOutProcessor.map({ CancelEvent() })
        // Events are forwarded in arrival order from all four sources. None of them completes, so
        // the merged stream stays open.
        return Flowable.merge<UiEvent>(backPressedProcessor, dialogDismissedProcessor, phoneMatchProcessor, cancel)
    }

    private fun animateProgress(target: Int, source: Int) {
        // Animates the bar's "progress" property from source to target over 500 ms with a
        // decelerating curve.
        val animation = ObjectAnimator.ofInt(progress_bar, "progress", source, target)
        animation.duration = 500
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result from identity verification, including a cancel, leads to the portfolio.
        if (requestCode == 128) {
            navigateToPortfolio()
        }
        if (requestCode == 129) {
            // A linked bank opens the deposit screen and finishes onboarding. Any other result
            // falls back to the portfolio.
            if (resultCode == Activity.RESULT_OK) {
                startActivity(BankTransferActivity.depositIntent(this))
                finish()
            } else {
                // Go to portfolio
                navigateToPortfolio()
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart.
        presenter.detachView()
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the activity by itself. The presenter decides
        // through the BackEvent.
        backPressedProcessor.onNext(BackEvent())
    }

    override fun onPhoneMatched(title: String, detail: String, phone: String, mfaBypassToken: String) {
        // Wraps the callback's arguments into the PhoneMatch event consumed through uiEvents.
        phoneMatchProcessor.onNext(PhoneMatch(title, detail, phone, mfaBypassToken))
    }

    private fun hideProgress() {
        toolbar.elevation = 0f
        progress_bar.visibility = View.GONE
    }

    private fun showProgress() {
        toolbar.elevation = resources.getDimension(R.dimen.design_toolbar_elevation)
        progress_bar.visibility = View.VISIBLE
    }

    private fun navigateToPortfolio() {
        // CLEAR_TOP clears activities above an existing MainActivity, and finish removes this
        // screen.
        val mainIntent = MainActivity.createDefaultIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainIntent)
        finish()
    }

    private fun navigateToMain() {
        // Same as navigateToPortfolio but built with createIntent; this is used for the CANCEL
        // page.
        val mainIntent = MainActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(mainIntent)
        finish()
    }

    private fun showPhoneMatchDialog(phoneMatch: PhoneMatch) {
        AlertDialog.Builder(this)
                .setTitle(phoneMatch.title)
                .setMessage(phoneMatch.detail)
                .setPositiveButton(R.string.design_action_ok, null)
                .setOnDismissListener({
                    // Any dismissal, including the OK button, starts sign-in with the matched
                    // phone, the bypass token and the current Facebook SDK access token. The
                    // activity then finishes with result code 2.
                    val signInIntent = SignInActivity.createIntent(this, phoneMatch.phone, phoneMatch.mfaBypassToken, com.facebook.AccessToken.getCurrentAccessToken())
                    startActivity(signInIntent)
                    setResult(2)
                    finish()
                })
                .show()
    }

    /**
     * Automatic screen tracking is turned off here. Each step is tracked explicitly with a
     * ScreenViewedEvent in the page subscription instead.
     */
    override val screenName: String? = null

    override val isAnalyticsEnabled: Boolean = false

    companion object

}
