/*
 * A custom Android view for the phone verification step of onboarding, built on the MVI pattern.
 * User input (phone text, country picks, continue clicks, MFA codes, resend clicks, dismissed
 * dialogs and cleared errors) is merged into one Flowable in uiEvents() for the presenter. The
 * view renders state by subscribing to separate projections of presenter.states, each reduced with
 * distinctUntilChanged so a widget is touched only when its own field changes. Those subscriptions
 * start in onAttachedToWindow after presenter.attachView and end in onDetachedFromWindow, so they
 * are rebuilt on every attach.
 */
package com.velrivex.invest.ui.onboarding.action

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.telephony.PhoneNumberFormattingTextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.countryspinner.CountryRepository
import com.velrivex.invest.countryspinner.CountrySpinnerAdapter
import com.velrivex.invest.domain.customers.SetPhoneError
import com.velrivex.invest.domain.models.CountryCode
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.ui.mfa.MfaDialog
import com.velrivex.invest.ui.onboarding.OnboardingComponent2 as OnboardingActivityComponent
import com.velrivex.invest.ui.onboarding.action.PhoneVerificationViewModel as PhoneVerificationState
import com.velrivex.invest.ui.onboarding.action.ResetEvent as DismissedDialog
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_phone_verification.view.*

class PhoneVerificationView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    onContinueClicked: () -> Unit = {},
) : FrameLayout(context, attrs, defStyleAttr), MviView<PhoneVerificationState> {

  // Holds every state subscription. It is cleared rather than disposed on detach, so the same
  // container can be reused when the view is attached again.
  private val disposables = CompositeDisposable()

  // Set by the host. If it is null, a phone-match error only shakes the MFA dialog.
  var phoneMatchCallback: PhoneMatchCallback? = null

  private val countryAdapter: CountrySpinnerAdapter
  // Carries the ClearErrorEvent sent when the MFA dialog is dismissed. It is merged into the
  // stream returned by uiEvents().
  private val uiEvents = PublishProcessor.create<UiEvent>()
  private val dismissedDialogs = PublishProcessor.create<DismissedDialog>()
  // Relays clicks so the constructor's onContinueClicked lambda runs before ContinueClick reaches
  // the presenter.
  private val buttonClicks = PublishProcessor.create<Any>()
  private val loadingDialog: MfaDialog
  private val errorDialog: AlertDialog

  @Inject
  lateinit var presenter: PhoneVerificationPresenter

  init {
    (context.activityComponent() as OnboardingActivityComponent).inject(this)
    inflate(context, R.layout.onboarding_phone_verification, this)

    val countries = CountryRepository.countryCodes().toMutableList()
    // Placeholder entry shown until the user picks a country
    val firstItem = CountryCode("", context.getString(R.string.onboarding_select_country), -1)
    // The placeholder at index 0 shifts every real country up by one. The position-0 filter in
    // uiEvents() depends on this.
    countries.add(0, firstItem)

    this.countryAdapter = CountrySpinnerAdapter(context, countries)
    country.adapter = countryAdapter

    // Formatting always follows US number rules, whatever country is selected.
    phone.addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))

    loadingDialog = MfaDialog(context, true)
    loadingDialog.onDismissListener = DialogInterface.OnDismissListener { uiEvents.onNext(ClearErrorEvent()) }

    button.setOnClickListener {
      onContinueClicked.invoke()
      buttonClicks.onNext(Any())
    }

    errorDialog = AlertDialog.Builder(context)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { dismissedDialogs.onNext(DismissedDialog()) }
        .create()

    // The keyboard action submits only when the button is enabled. Returning false otherwise
    // leaves the action to default handling.
    phone.setOnEditorActionListener { _, _, _ ->
      if (button.isEnabled) {
        button.performClick()
        true
      } else {
        false
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    presenter.attachView(this)
    // Opens the MFA dialog with an empty code each time setSuccess turns from false to true. Later
    // emissions with setSuccess still true are dropped by distinctUntilChanged.
    disposables.add(presenter.states.map { it.setSuccess }
        .distinctUntilChanged()
        .filter { it }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          loadingDialog.clearCode()
          loadingDialog.show()
        })

    // Fires once per distinct verifyError. The host callback runs only when both matchingPhone and
    // mfaBypassToken are non-null, but the code is cleared and the dialog shaken for every such
    // error.
    disposables.add(presenter.states.distinctUntilChanged { state: PhoneVerificationState -> state.verifyError }
        .filter { it.verifyError != null }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { state ->
          state.verifyError?.let { error ->
            error.matchingPhone?.let { matchingPhone ->
              error.mfaBypassToken?.let { mfaBypassToken ->
                phoneMatchCallback?.onPhoneMatched(
                    error.title,
                    error.detail,
                    matchingPhone,
                    mfaBypassToken)
              }
            }
          }
          loadingDialog.clearCode()
          loadingDialog.shake()
        })

    disposables.add(presenter.states.map { it.isSubmittable }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(button::setEnabled))

    disposables.add(presenter.states.map { it.setInProgress }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          if (it) button.startProgress() else button.stopProgress()
        })

    disposables.add(presenter.states.map { it.isInputEnabled }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(phone::setEnabled))

    // A successful verification closes the MFA dialog, which in turn emits ClearErrorEvent through
    // its dismiss listener.
    disposables.add(presenter.states.map { it.verifySuccess }
        .distinctUntilChanged()
        .filter { it }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          loadingDialog.dismiss()
        })

    // Each new setError is shown once in the reusable alert. Dismissing the alert sends a
    // DismissedDialog event back to the presenter.
    disposables.add(presenter.states.distinctUntilChanged { state: PhoneVerificationState -> state.setError }
        .filter { it.setError != null }
        .map { it.setError as SetPhoneError }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          errorDialog.setTitle(it.title)
          errorDialog.setMessage(it.detail)
          errorDialog.show()
        })

    disposables.add(presenter.states.map { it.isFallbackConsumed }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          loadingDialog.setFallbackConsumed(it)
        })

    // Because of take(1), only the first known customer country preselects the spinner. Later
    // state changes never override what the user picks.
    disposables.add(presenter.states
        .filter { it.customerCountryCode != null }
        .map { it.customerCountryCode!!.code }
        .take(1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          country.setSelection(countryAdapter.indexOfCode(it))
        })
  }

  // The dialog is dismissed before the presenter detaches, and subscriptions are cleared last, so
  // no state reaches a detached view.
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    loadingDialog.dismiss()
    presenter.detachView()
    disposables.clear()
  }

  // Builds a fresh merged stream on each call. The phone and country sources keep only the latest
  // item under backpressure.
  override fun uiEvents(): Flowable<UiEvent> {
    val phoneEvents =
        RxTextView.textChangeEvents(phone)
            .toFlowable(BackpressureStrategy.LATEST)
            .map { PhoneNumberChangedEvent(it.text().toString()) }
    val buttonEvents = buttonClicks.hide().map { ContinueClick() }
    val mfaEvents = loadingDialog.getCodeInput().map { MfaTokenChanged(it) }
    val fallbackConsumed = loadingDialog.getResendClicks().map { FallbackConsumedEvent() }
    val countrySelections =
        RxAdapterView.itemSelections(country)
            .toFlowable(BackpressureStrategy.LATEST)
            // Position 0 is the placeholder entry
            .filter { position -> position != 0 }
            .map { position ->
              countryAdapter.getItem(position)?.let { CountrySelectedEvent(it) }
            }
    // Flowable.merge interleaves all seven sources in arrival order, with no priority between
    // them.
    return Flowable.merge(
        listOf(phoneEvents, buttonEvents, mfaEvents, dismissedDialogs, fallbackConsumed, uiEvents,
            countrySelections))
  }

  // Implemented by the host to handle a verify error that carries a matching phone and an MFA
  // bypass token.
  interface PhoneMatchCallback {
    fun onPhoneMatched(
        title: String,
        detail: String,
        matchingPhone: String,
        mfaBypassToken: String,
    )
  }
}
