/*
 * Lets the user verify a bank account by typing two small deposit amounts on an on-screen keypad
 * and submitting them through an MVI presenter. onCreate reads the bank account id from the launch
 * intent, builds the DI component that injects the presenter, and prepares the views and one
 * shared error dialog. onStart attaches this view to the presenter and subscribes to keypad
 * characters and to the presenter's state stream, adding each subscription to onStartDisposables.
 * onStop detaches the view again. Input reaches the presenter through uiEvents, and the state
 * drives button enablement, progress display, finishing on success and the error dialogs.
 */
package com.velrivex.invest.ui.banks.tickle

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.velrivex.design.view.FlatKeypadView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.banks.actions.BankLinkResult
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.setProgress
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.CurrencyEditText
import com.velrivex.invest.ui.NavigationIcon
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class VerifyBankActivity : BaseActivity(), MviView<VerifyBankViewModel> {

  @Inject
  lateinit var presenter: VerifyBankPresenter

  /**
   * Emits Reset whenever the error dialog is dismissed while its original listener is in place,
   * and is merged into uiEvents. Once a terminal error replaces that listener with finish(),
   * dismissing no longer sends Reset.
   */
  private val dismissedErrorProcessor = PublishProcessor.create<VerifyBankIntent.Reset>()
  /**
   * One dialog is reused by every error subscription, and each sets its message (and possibly
   * title) before showing it.
   */
  private lateinit var errorDialog: AlertDialog

  override val screenName = "Tickles Verify Deposits"

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)
    // Set by newIntent and handed to the presenter factory, so the injected presenter works on
    // this account.
    val bankAccountId = intent.getStringExtra(BANK_ACCOUNT_ID_EXTRA)
    val component = VerifyBankComponent.builder()
      .appComponent(appComponent())
      .activityHolder(ActivityHolder(this))
      .presenterFactory(VerifyBankPresenterFactory(bankAccountId))
      .build()

    component.inject(this)
    graph = component

    setContentView(R.layout.verify_bank_activity)

    // Digits come from the keypad view, so the system keyboard stays hidden
    findViewById<CurrencyEditText>(ViewIds.amount1).showSoftInputOnFocus = false
    findViewById<CurrencyEditText>(ViewIds.amount2).showSoftInputOnFocus = false

    val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
    toolbar.setToolbar(
      NavigationIcon.CLOSE,
      onNavigationClicked = { finish() }
    )

    errorDialog = AlertDialog.Builder(this)
        .setOnDismissListener({
          timber.log.Timber.i("Clicked on Dismiss dialog")
          dismissedErrorProcessor.onNext(VerifyBankIntent.Reset)
        })
        .setPositiveButton(android.R.string.ok, null)
        .create()

    val keypadView = findViewById<FlatKeypadView>(ViewIds.keypadView)
    keypadView.buttonText = getString(R.string.verify_bank_account)
    // Stays disabled until a state with isValid true arrives in onStart.
    keypadView.button.isEnabled = false
  }

  override fun onStart() {
    super.onStart()
    // Attached on every start and detached in onStop, so the presenter only receives this view's
    // events while the screen is visible.
    presenter.attachView(this)
    onStartDisposables.add(
        findViewById<FlatKeypadView>(ViewIds.keypadView)
          .observeChars()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { chars ->
              val focusedEditText: CurrencyEditText
              // Keypad input goes to amount1 only when it has focus; in every other case,
              // including when neither field is focused, it goes to amount2.
              if (findViewById<CurrencyEditText>(ViewIds.amount1).isFocused) {
                focusedEditText = findViewById<CurrencyEditText>(ViewIds.amount1)
              }
              else {
                focusedEditText= findViewById<CurrencyEditText>(ViewIds.amount2)
              }

              val value = focusedEditText.text.toString()
              val char = chars
              // "X" deletes the selection or one character, "XX" clears the field
              if (char == "X") {
                if (value.isNotBlank()) {
                  // With a selection, the selected range is removed; with only a caret, start
                  // moves back one so the character before the caret is deleted. For example, "12"
                  // with the caret at 2 gives the range 1..2, leaving "1". At position 0 with no
                  // selection, the range is empty and nothing changes.
                  val endSelection: Int = focusedEditText.selectionEnd
                  var startSelection: Int = focusedEditText.selectionStart
                  val size: Int = endSelection - startSelection
                  if (size == 0 && startSelection != 0) {
                    startSelection -= 1
                  }
                  focusedEditText.text?.replace(startSelection, endSelection, "")
                }
              } else if (char == "XX") {
                focusedEditText.setText("")
              } else {
                val endSelection: Int = focusedEditText.selectionEnd
                val startSelection: Int = focusedEditText.selectionStart
                val size: Int = endSelection - startSelection

                // Each amount holds at most two digits
                if (value.length - size + 1 <= 2) {
                  focusedEditText.text?.replace(
                      startSelection,
                      endSelection,
                      chars)
                  // Once amount1 is full and the caret sits at its end, focus jumps to amount2 so
                  // typing continues there.
                  if(focusedEditText == findViewById<CurrencyEditText>(ViewIds.amount1)
                      && focusedEditText.text?.length == 2
                      && focusedEditText.selectionStart == 2) {
                    findViewById<CurrencyEditText>(ViewIds.amount2).requestFocus()
                  }
                }
              }
            }
    )

    // distinctUntilChanged keeps the button from being re-enabled or re-disabled on states where
    // validity did not change.
    onStartDisposables.add(
        presenter.states
            .map {
              it.isValid
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              findViewById<FlatKeypadView>(ViewIds.keypadView).button.isEnabled = it
            }
    )

    // take(1) makes the screen finish exactly once, on the first successful save.
    onStartDisposables.add(
        presenter.states
            .filter { it.saveSuccess }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              finish()
            }
    )

    // While a save runs, both fields are disabled and the keypad button shows progress instead of
    // its text.
    onStartDisposables.add(
        presenter.states
            .map {
              it.saveInProgress
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              findViewById<CurrencyEditText>(ViewIds.amount1).isEnabled = !it
              findViewById<CurrencyEditText>(ViewIds.amount2).isEnabled = !it
              findViewById<FlatKeypadView>(ViewIds.keypadView).button
                  .setProgress(it)
            }
    )

    // Keying distinctUntilChanged on canVerifyTickle shows the dialog only when that value
    // changes. A null value is skipped and only false triggers it. The dismiss listener is swapped
    // for finish(), so closing the dialog closes the screen.
    onStartDisposables.add(
        presenter.states
            .distinctUntilChanged { vm -> vm.canVerifyTickle }
            .filter { it.canVerifyTickle != null && !it.canVerifyTickle }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              errorDialog.setMessage(getString(R.string.bank_account_cannot_be_verified))
              errorDialog.setOnDismissListener({
                finish()
              })
              errorDialog.show()
            }
    )

    // Reacts only when fetchBankError changes to a non-null value, then shows the not-found
    // message and finishes on dismiss.
    onStartDisposables.add(
        presenter.states
            .distinctUntilChanged { vm -> vm.fetchBankError }
            .filter { it.fetchBankError != null }
            .map { it.fetchBankError!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              errorDialog.setMessage(getString(R.string.bank_account_not_found))
              errorDialog.setOnDismissListener({
                finish()
              })
              errorDialog.show()
            }
    )

    onStartDisposables.add(
        presenter.states
            .distinctUntilChanged { vm -> vm.saveError }
            .filter { it.saveError != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              // When attempts remain, the error's own title and detail are shown and the dismiss
              // listener is left as it was. By default that listener emits Reset so the user can
              // try again.
              if (it.hasAttemptsRemaining) {
                // Throws ClassCastException if saveError is not BankLinkResult.LinkError while
                // attempts remain.
                val saveError = it.saveError as BankLinkResult.LinkError
                errorDialog.setTitle(saveError.title)
                errorDialog.setMessage(saveError.detail)
                errorDialog.show()
              } else {
                // With no attempts left, a fixed message is shown and dismissing ends the screen.
                errorDialog.setMessage(getString(R.string.exceeded_verification_attempts_error))
                errorDialog.setOnDismissListener({
                  finish()
                })
                errorDialog.show()
              }
            }
    )
  }

  override fun onStop() {
    super.onStop()
    presenter.detachView()
  }

  /**
   * Merges both amount fields' text changes, submit clicks and dialog-dismiss resets into one
   * stream for the presenter. LATEST backpressure keeps only the newest pending value from each
   * view source.
   */
  override fun uiEvents(): Flowable<UiEvent> {
    return Flowable.merge(
        amount1Changed(),
        amount2Changed(),
        button(),
        dismissedErrorProcessor
    )
  }

  private fun amount1Changed(): Flowable<VerifyBankIntent.Amount1Changed> {
    return findViewById<CurrencyEditText>(ViewIds.amount1).textChanges()
        .toFlowable(BackpressureStrategy.LATEST)
        .map { VerifyBankIntent.Amount1Changed(it.toString()) }
  }

  private fun amount2Changed(): Flowable<VerifyBankIntent.Amount2Changed> {
    return findViewById<CurrencyEditText>(ViewIds.amount2).textChanges()
        .toFlowable(BackpressureStrategy.LATEST)
        .map { VerifyBankIntent.Amount2Changed(it.toString()) }
  }

  private fun button(): Flowable<VerifyBankIntent.Submit> {
    return findViewById<FlatKeypadView>(ViewIds.keypadView).button.clicks()
        .toFlowable(BackpressureStrategy.LATEST)
        .map { VerifyBankIntent.Submit }
  }

  companion object {
    private const val BANK_ACCOUNT_ID_EXTRA = "bank_account_id"

    /**
     * Callers launch the screen through this, which stores the id under the key that onCreate
     * reads.
     */
    fun newIntent(context: Context, bankAccountId: String): Intent {
      return Intent(context, VerifyBankActivity::class.java)
          .putExtra(BANK_ACCOUNT_ID_EXTRA, bankAccountId)
    }
  }
}
