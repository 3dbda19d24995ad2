/*
 * Runs a two-step form that collects a bank routing number and then an account number, typed on an
 * on-screen keypad, and reflects the state streamed from AddAchBankPresenter. onCreate builds the
 * dependency graph, injects the presenter, and prepares the fields, instruction switcher and
 * dialogs. Between onStart and onStop the view is attached to the presenter: keypad characters are
 * written into the focused field, and separate state subscriptions drive the submit button,
 * routing-number feedback, the switch to the account step, the bank-link redirect dialog, success
 * navigation and error dialogs. uiEvents merges text changes, submit clicks and events pushed from
 * dialog dismissals and the back button.
 */
package com.velrivex.invest.ui.banks.tickle

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.banks.VerificationResult
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.customers.SuspendAction
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.setProgress
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.banks.tickle.AddAchBankAction as AddAchBankEvent
import com.velrivex.invest.vibrate
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy.LATEST
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.add_ach_bank_activity.*

class AddAchBankActivity : BaseActivity(), MviView<AddAchBankViewModel> {
    @Inject lateinit var presenter: AddAchBankPresenter

    // Overrides a BaseActivity member so this screen always reports SuspendAction.
    override val currentCustomer: ParcelableAction
        get() = SuspendAction

    // These processors turn listener callbacks into events inside uiEvents; a PublishProcessor
    // keeps no history, so a value pushed while nothing is subscribed is lost.
    private val dismissedDialogSubject = PublishProcessor.create<AddAchBankEvent.Dismiss>()
    private val plaidRedirectSubject = PublishProcessor.create<AddAchBankEvent.DismissSuccess>()
    private val navigateBackSubject = PublishProcessor.create<AddAchBankEvent.ClearFields>()

    private lateinit var redirectView: PlaidRedirectDialog

    private lateinit var redirectDialog: BottomSheetDialog

    private lateinit var infoView: AchInfoDialog

    private lateinit var infoDialog: BottomSheetDialog

    private lateinit var errorDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The graph is built and injected before anything touches presenter, which is first used
        // in onStart; it is also kept in the graph property inherited from BaseActivity.
        val graph = BankTickleComponent.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .module(AddAchBankPresenterProvider())
                .build()

        graph.inject(this)
        this.graph = graph

        setContentView(R.layout.add_ach_bank_activity)

        // The spacing value is read once here and reused by both text watchers below.
        val typedValue = TypedValue()
        resources.getValue(R.dimen.design_letter_spacing_100, typedValue, true)
        val letterSpacing = typedValue.float

        rtn.apply {
            // The system keyboard stays hidden on focus because digits come only from keypadView.
            showSoftInputOnFocus = false
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Blank text gets zero spacing, and any content gets the dimension read above,
                    // so the spacing switches back whenever the field is emptied.
                    rtn.letterSpacing = when (s.isNullOrBlank()) {
                        true -> 0f
                        false -> letterSpacing
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        accountNumber.apply {
            // Same setup as rtn: no soft keyboard, and spacing that depends on whether the text is
            // blank.
            showSoftInputOnFocus = false
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    accountNumber.letterSpacing = when(s.isNullOrBlank()) {
                        true -> 0f
                        false -> letterSpacing
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = {
            finish()
        })

        // The dismiss listener runs for every dismissal, whether by the OK button (whose null
        // listener just closes the dialog), back or an outside tap, and each one sends Dismiss to
        // the presenter.
        errorDialog = AlertDialog.Builder(this)
                .setOnDismissListener {
                    timber.log.Timber.i("Clicked on Dismiss dialog")
                    dismissedDialogSubject.onNext(AddAchBankEvent.Dismiss)
                }
                .setPositiveButton(android.R.string.ok, null)
                .create()

        keypadView.apply {
            buttonText = getString(R.string.design_action_submit)
            // Submit starts disabled and is enabled only by the isSubmittable() subscription in
            // onStart.
            button.isEnabled = false
        }

        instructions.apply {
            setFactory {
                LayoutInflater.from(this@AddAchBankActivity).inflate(R.layout.ach_instructions_text_view, null)
            }

            // setCurrentText shows the first instruction without animation; later setText calls in
            // the step methods slide the old text out to the right and the new one in from the
            // left over 200 ms.
            setCurrentText(getString(R.string.ach_instructions_routing_number))

            val `in` = AnimationUtils.loadAnimation(this@AddAchBankActivity, android.R.anim.slide_in_left)
            val out = AnimationUtils.loadAnimation(this@AddAchBankActivity, android.R.anim.slide_out_right)

            `in`.apply { duration = 200 }
            out.apply { duration = 200 }

            inAnimation = `in`
            outAnimation = out
        }

        redirectView = PlaidRedirectDialog(this)

        redirectDialog = BottomSheetDialog(this).apply {
            setContentView(redirectView)
            makeBottomSheetTransparent()
            setOnDismissListener {
                timber.log.Timber.i("Clicked on Dismiss Plaid redirect dialog")
                plaidRedirectSubject.onNext(AddAchBankEvent.DismissSuccess)
            }
        }

        infoView = AchInfoDialog(this).apply {
            // infoDialog is assigned further down, but the click lambda reads it only on a click,
            // after onCreate has finished.
            button.setOnClickListener {
                infoDialog.dismiss()
            }
            info = getString(R.string.ach_info_routing_number)
            image = R.drawable.ic_check_routing_number
        }

        // The same info dialog serves both steps; showRoutingNumberStep and showAccountNumberStep
        // replace its text and image.
        infoDialog = BottomSheetDialog(this).apply {
            setContentView(infoView)
            makeBottomSheetTransparent()
        }

        icon_end.setOnClickListener {
            infoDialog.show()
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        onStartDisposables += keypadView
                .observeChars()
                .observeOn(mainThread())
                .subscribe { char ->
                    val editText = when {
                        // Characters go to rtn while it has focus and to accountNumber otherwise,
                        // including when neither field is focused.
                        rtn.isFocused -> rtn
                        else -> accountNumber
                    }

                    val maxLength = when {
                        // The limit is 9 digits while the routing step is visible and 19 for the
                        // account step.
                        rtn.visibility == View.VISIBLE -> 9
                        else -> 19
                    }

                    val currentText = editText.text.toString()

                    // "X" deletes the selection or the character before the cursor, "XX" clears the field
                    when (char) {
                        "X" -> {
                            when (currentText.isNotBlank()) {
                                true -> {
                                    val start = editText.selectionStart
                                    val end = editText.selectionEnd

                                    // With no selection the character before the cursor is
                                    // removed: cursor at 5 deletes range 4 to 5. With a selection
                                    // of 2 to 6 those four characters go. At position 0 with no
                                    // selection the range is 0 to 0 and nothing changes.
                                    val deleteStart = when (end - start == 0 && start != 0) {
                                        true -> start - 1
                                        else -> start
                                    }

                                    editText.text.replace(deleteStart, end, "")
                                }
                                else -> {}
                            }
                        }
                        "XX" -> {
                            editText.setText("")
                        }
                        else -> {
                            val start = editText.selectionStart
                            val end = editText.selectionEnd

                            // The selected range is replaced, so the resulting length is the
                            // current length minus the selection plus one. For 8 routing digits
                            // and no selection 8 - 0 + 1 = 9 fits; at 9 digits 10 exceeds 9 and
                            // the key is ignored; with 2 of 9 digits selected 9 - 2 + 1 = 8 is
                            // accepted.
                            when (currentText.length - (end - start) + 1 <= maxLength) {
                                true -> editText.text.replace(start, end, char)
                                else -> {}
                            }
                        }
                    }
                }

        onStartDisposables += presenter.states
                .map { it.isSubmittable() }
                .distinctUntilChanged()
                .observeOn(mainThread())
                .subscribe { isReady ->
                    keypadView.button.isEnabled = isReady
                }

        onStartDisposables += presenter.states
                .map { it.isInProgressState }
                .distinctUntilChanged()
                .observeOn(mainThread())
                .subscribe { isEnabled ->
                    keypadView.button.setProgress(isEnabled)
                }

        // Runs only when routingNumber differs from the previous state: the icon tint goes back to
        // gray, and turns red with a wobble and vibration only when the field holds all 9 digits
        // and the state marks them invalid.
        onStartDisposables += presenter.states
                .distinctUntilChanged { vm -> vm.routingNumber }
                .observeOn(mainThread())
                .subscribe { vm ->
                    icon_start.setColorFilter(
                            ContextCompat.getColor(this, R.color.design_charcoal_gray_a20),
                            PorterDuff.Mode.SRC_IN
                            )
                    // Length is read from the view, so fewer than 9 typed digits never count as an
                    // error here.
                    when (rtn.length() == 9 && !vm.isRoutingNumberValid) {
                        true -> {
                            icon_start.setColorFilter(
                                    ContextCompat.getColor(this, R.color.design_red),
                                    PorterDuff.Mode.SRC_IN
                                    )
                            rtn.startAnimation(
                                    AnimationUtils.loadAnimation(this, R.anim.design_wobble))
                            vibrate()
                        }
                        else -> {}
                    }
                }

        onStartDisposables += presenter.states
                .map { it.plaidSupportedBankIsInProgress }
                .distinctUntilChanged()
                .observeOn(mainThread())
                .subscribe {
                    when (it) {
                        true -> {
                            // While the bank lookup runs, the routing field cannot take focus and
                            // a spinner takes the place of the start icon; afterwards focus in
                            // touch mode is allowed again and the icon comes back.
                            rtn.apply {
                                isFocusable = false
                            }
                            icon_start.apply {
                                visibility = View.GONE
                            }

                            progress_bar.apply {
                                visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            rtn.apply {
                                isFocusableInTouchMode = true
                            }
                            progress_bar.apply {
                                visibility = View.GONE
                            }
                            icon_start.apply {
                                visibility = View.VISIBLE
                            }
                        }
                    }
                }

        onStartDisposables += presenter.states
                .map { it.isSubmitEnabled }
                .distinctUntilChanged()
                .observeOn(mainThread())
                .subscribe { isReady ->
                    keypadView.apply {
                        // Keypad digits follow isSubmitEnabled.
                        digitsEnabled = isReady
                    }
                }

        // Fires when plaidSupportedBank changes to a non-null value: the form always moves to the
        // account step, and the redirect dialog appears only for a non-empty list with the show
        // flag set.
        onStartDisposables += presenter.states
                .distinctUntilChanged { vm -> vm.plaidSupportedBank }
                .filter { it.plaidSupportedBank != null }
                .observeOn(mainThread())
                .subscribe { vm ->
                    showAccountNumberStep()

                    val banks = vm.plaidSupportedBank as List<String>
                    val isShowDialog = vm.plaidSupportedBankShowDialog

                    if (banks.isNotEmpty() && isShowDialog) {
                        val plaidRedirectView = redirectView
                        val plaidRedirectIntent = LinkBankActivity.getStartIntent(
                                plaidRedirectView.context, false)

                        plaidRedirectView.apply {
                            continueButton.setOnClickListener {
                                // Continuing opens LinkBankActivity and closes this screen, so the
                                // manual flow is abandoned.
                                startActivity(plaidRedirectIntent)
                                finish()
                            }

                            dismissButton.setOnClickListener {
                                redirectDialog.dismiss()
                            }

                            // Only the first bank in the list is named in the dialog.
                            plaidRedirectBankName = banks[0]
                        }

                        redirectDialog.show()
                    }
                }

        // take(1) allows a single navigation even if later states also report success; a missing
        // verification message falls back to a default string.
        onStartDisposables += presenter.states
                .filter { it.isSuccess }
                .take(1)
                .observeOn(mainThread())
                .subscribe {
                    startActivity(
                            AddAchBankSuccessActivity.createIntent(
                                    this,
                                    it.verificationMessage ?: getString(R.string.deposit_verification_details)
                            )
                    )
                    finish()
                }

        // Every emitted state that carries an error shows the dialog again with that error's title
        // and detail.
        onStartDisposables += presenter.states
                .filter { it.error != null }
                .map { it.error as VerificationResult.Error }
                .observeOn(mainThread())
                .subscribe {
                    errorDialog.apply {
                        setTitle(it.title)
                        setMessage(it.detail)
                        show()
                    }
                }
    }

    override fun onBackPressed() {
        // accountNumber holds focus only during the account step, so back returns to the routing
        // step and sends ClearFields instead of closing the screen.
        if (accountNumber.isFocused) {
            showRoutingNumberStep()
            navigateBackSubject.onNext(AddAchBankEvent.ClearFields)
        } else {
            super.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()

        // Detaching here matches attachView in onStart, so the presenter is linked only while the
        // activity is started.
        presenter.detachView()
    }

    override val screenName = "Tickles Account Numbers"

    override fun uiEvents(): Flowable<UiEvent> {
        // textChanges emits the current text on subscription; that first value is dropped for the
        // routing number but not for the account number, which sends its current text each time
        // uiEvents is subscribed.
        val routingNumberUpdates = rtn
                .textChanges()
                .toFlowable(LATEST)
                .skip(1) // Skip the initial value
                .map { AddAchBankEvent.RoutingNumberChanged(it.toString()) }

        val accountNumberUpdates = accountNumber
                .textChanges()
                .toFlowable(LATEST)
                .map { AddAchBankEvent.AccountNumberChanged(it.toString()) }

        val clicksUpdates = keypadView
                .button
                .clicks()
                .toFlowable(LATEST)
                .map { AddAchBankEvent.Submit }

        // All six sources go into one stream, so the presenter gets text, clicks, dialog
        // dismissals and back navigation in the order they occur.
        return Flowable.merge(listOf(
                routingNumberUpdates,
                accountNumberUpdates,
                clicksUpdates,
                dismissedDialogSubject,
                plaidRedirectSubject,
                navigateBackSubject))
    }

    // Resets to the first step: the account field is hidden and emptied, the bank icon loses its
    // tint, the info dialog explains routing numbers, and the routing field is emptied and focused
    // so keypad input goes to it again.
    private fun showRoutingNumberStep() {
        instructions.setText(getString(R.string.ach_instructions_routing_number))

        accountNumber.apply {
            visibility = View.GONE
            setText("")
        }

        icon_start.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AddAchBankActivity, R.drawable.ic_bank_pending))
            imageTintList = null
        }

        infoView.apply {
            info = getString(R.string.ach_info_routing_number)
            image = R.drawable.ic_check_routing_number
        }

        rtn.apply {
            // Clearing the text also emits through textChanges, so the presenter sees an empty
            // routing number.
            setText("")
            visibility = View.VISIBLE
            requestFocus()
        }
    }

    // Moves to the second step; rtn is only hidden and keeps its text, while the icon turns into a
    // green success mark and accountNumber takes focus so keypad input and the 19-digit limit
    // apply to it.
    private fun showAccountNumberStep() {
        instructions.setText(getString(R.string.ach_instructions_account_number))

        rtn.apply {
            visibility = View.GONE
        }

        icon_start.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AddAchBankActivity, R.drawable.ic_bank_success))
            imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this@AddAchBankActivity, R.color.design_green))
        }

        infoView.apply {
            info = getString(R.string.ach_info_account_number)
            image = R.drawable.ic_check_account_number
        }

        accountNumber.apply {
            visibility = View.VISIBLE
            requestFocus()
        }
    }

}
