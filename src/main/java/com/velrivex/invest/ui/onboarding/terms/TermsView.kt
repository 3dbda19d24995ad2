/*
 * Custom layout for the terms-agreement onboarding step, injected with a TermsPresenter through
 * the activity component. It builds agreement text with five clickable links, plus a checkbox and
 * a continue button, and exposes their events through uiEvents. Attaching to the window attaches
 * the presenter and subscribes to its states. Those subscriptions drive the error dialog, button
 * enablement, the progress indicator and checkbox enablement. Detaching detaches the presenter and
 * disposes those subscriptions.
 */
package com.velrivex.invest.ui.onboarding.terms

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivex.design.span.setClickSpan
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.customers.AgreeToTermsError
import com.velrivex.invest.getSpannableResource
import com.velrivex.invest.getUriResource
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.onboarding.OnboardingComponent2 as OnboardingActivityComponent
import com.velrivex.invest.ui.onboarding.terms.ResetEvent as DismissedDialog
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class TermsView(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    onContinueClicked: () -> Unit = {}
) : FrameLayout(context, attrs, defStyleAttr), MviView<TermsViewModel> {


    // Set by the inject call in init; lateinit throws if it is read before injection has run.
    @Inject lateinit var presenter: TermsPresenter


    // Bridges dialog dismissals into uiEvents as ResetEvent, imported here as DismissedDialog, so
    // the reducer clears the error.
    private val dismissedDialogs = PublishProcessor.create<DismissedDialog>()
    // The button listener pushes continue clicks here; the payload is ignored and mapped to
    // ContinueAction in uiEvents.
    private val continueClicks = PublishProcessor.create<Any>()
    private val disposables = CompositeDisposable()
    // One dialog is reused for every error; its title and message are replaced before each show.
    private val dialog: AlertDialog

    // Injection runs first so presenter is set, and inflation must come before the findViewById
    // calls below.
    init {
        (context.activityComponent() as OnboardingActivityComponent).inject(this)

        FrameLayout.inflate(context, R.layout.onboarding_agree_to_terms, this)


        // The OK button has no handler and simply dismisses. Any dismissal, including back, sends
        // a DismissedDialog.
        dialog = AlertDialog.Builder(context)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { dismissedDialogs.onNext(DismissedDialog()) }
            .create()


        val agreeText = findViewById<TextView>(ViewIds.terms3)

        findViewById<Button>(ViewIds.button)
            .setOnClickListener {
                // The constructor callback runs before the click is passed on to the presenter.
                onContinueClicked()
                continueClicks.onNext(Any())
            }


        // Each of the five spans opens its URL resource with an ACTION_VIEW intent when tapped.
        val clickableUa = context.getSpannableResource(R.string.terms_view3_ua)
            .setClickSpan { context.startActivity(Intent(Intent.ACTION_VIEW, context.getUriResource(R.string.url_user_agreement))) }
        val clickablePp = context.getSpannableResource(R.string.terms_view3_pp)
            .setClickSpan { context.startActivity(Intent(Intent.ACTION_VIEW, context.getUriResource(R.string.url_privacy_policy))) }
        val clickableRisk = context.getSpannableResource(R.string.terms_view3_risk)
            .setClickSpan { context.startActivity(Intent(Intent.ACTION_VIEW, context.getUriResource(R.string.url_risk_disclosure))) }
        val clickableEsign = context.getSpannableResource(R.string.terms_view3_esign)
            .setClickSpan { context.startActivity(Intent(Intent.ACTION_VIEW, context.getUriResource(R.string.url_esign_consent))) }
        val clickableCookie = context.getSpannableResource(R.string.terms_view3_cookie)
            .setClickSpan { context.startActivity(Intent(Intent.ACTION_VIEW, context.getUriResource(R.string.url_cookie_policy))) }



        val template = context.getString(R.string.terms_view3)

        // expandTemplate replaces ^1 through ^5 in the template with the five spans in this order
        // and keeps their spans. LinkMovementMethod is what lets those clickable spans receive
        // taps.
        agreeText.text = TextUtils.expandTemplate(template, clickableUa, clickablePp, clickableRisk, clickableEsign, clickableCookie)
        agreeText.movementMethod = LinkMovementMethod.getInstance()

        // Tapping anywhere on the container toggles the checkbox, and the change then flows out
        // through checkedChanges in uiEvents.
        findViewById<LinearLayout>(ViewIds.checkBoxContainer)
            .setOnClickListener {
                findViewById<CheckBox>(ViewIds.checkBox).toggle()
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // Keyed on error, the dialog shows once per new error; consecutive equal errors are
        // skipped. After ResetEvent sets error to null, a later error shows again. The filter
        // drops null states before the cast.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.error }
            .filter { it.error != null }
            .map { it.error as AgreeToTermsError }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { error ->
                dialog.setTitle(error.title)
                dialog.setMessage(error.detail)
                dialog.show()
            })

        // Continue is enabled only while the box is checked and no request is in progress.
        disposables.add(presenter.states
            .map { it.isContinueEnabled }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { findViewById<Button>(ViewIds.button).isEnabled = it })

        // Starts or stops the button's progress indicator only when inProgress changes.
        disposables.add(presenter.states
            .map { it.inProgress }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val button = findViewById<Button>(ViewIds.button)
                if (it)
                    button.startProgress()
                else
                    button.stopProgress()
            })

        // While a request runs, the checkbox and its container are disabled, so checked cannot
        // change mid-request.
        disposables.add(presenter.states
            .map { it.isIdle }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled ->
                findViewById<CheckBox>(ViewIds.checkBox).isEnabled = enabled
                findViewById<LinearLayout>(ViewIds.checkBoxContainer).isEnabled = enabled
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        // clear disposes the state subscriptions but leaves the container usable for the next
        // attach.
        disposables.clear()
    }

    // Merges three sources. checkedChanges keeps the latest value under backpressure, and
    // RxBinding emits the current state on subscribe. Continue clicks are buffered so none are
    // lost, and dialog dismissals pass straight through.
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.merge(
            findViewById<CheckBox>(ViewIds.checkBox).checkedChanges()
                .toFlowable(BackpressureStrategy.LATEST)
                .map { CheckedAction(it) },
            continueClicks.onBackpressureBuffer()
                .map { ContinueAction() },
            dismissedDialogs
        )
    }
}
