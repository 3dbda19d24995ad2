/*
 * Runs one bank deposit or withdrawal screen, chosen by the "transferKind" intent extra, and
 * renders it from the presenter's state stream. onCreate builds the dialogs, the injected graph
 * and the amount form. onStart then attaches the view and subscribes many small bindings to
 * presenter.states, each drawing one slice of BankTransferViewModel2. uiEvents merges keypad,
 * dialog, selector, MFA and listener-driven processor events back to the presenter. onCreate must
 * run before onStart, because the lateinit dialogs and the injected presenter are first used
 * there.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.velrivex.design.performLightHaptic
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.toUiEvent
import com.velrivex.invest.withModalAnimation
import com.velrivex.invest.domain.analytics.DefaultDepositAmountSelectedEvent
import com.velrivex.invest.domain.customers.ParcelableAclAction
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.customers.ResendAction
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.ViewEffect
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.banks.tickle.VerifyBankActivity
import com.velrivex.invest.ui.collections.CollectionBuyActivity
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.di.module.ActivityHolder
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.bank_transfer_activity.*
import kotlinx.android.synthetic.main.bank_transfer_form_view.*

class BankTransferActivity : BaseActivity(), MviView<BankTransferViewModel2> {

    // Set by the inject call in onCreate; reading it earlier throws
    // UninitializedPropertyAccessException, as a lateinit property does.
    @Inject lateinit var presenter: BankTransferPresenter
    // Turns Money into display text as a stream; used for the withdrawal balance and the confirm
    // text.
    @Inject lateinit var formatter: MoneyDisplayMapper

    // PublishProcessor does not replay, so a DismissedDialog sent before the merged uiEvents
    // stream is subscribed is lost.
    private val dismissedSubject = PublishProcessor.create<DismissedDialog>()
    // Fed by the button_fix click listener in updateBankAccountViews, and only for accounts with
    // requiresPlaidRelink.
    private val fixBankAccountSubject = PublishProcessor.create<FixBankAccountClicked>()
    // Fed right after the relink activity is started from the plaidPublicToken binding.
    private val relinkSubject = PublishProcessor.create<RelinkStarted>()

    // Built in onCreate with the transfer kind; its text, button state and progress are all driven
    // from onStart bindings.
    private lateinit var confirmDialog : BankTransferConfirmDialog
    private lateinit var bankSelector : BankSelectorSheet
    // Shared error dialog for transfer failures, confirmation failures, public key failures and
    // the default transaction error, so a later error overwrites the title and message of an
    // earlier one.
    private lateinit var dialog : AlertDialog
    // Shown only when a starter collection deposit is below the collection minimum.
    private lateinit var minAmountDialog : AlertDialog


    // Set once in onCreate from the intent and read by most bindings to pick deposit or withdrawal
    // text.
    private lateinit var transferKind: TransferKind

    companion object {

        /**
         * The extra value "deposit" is one of the two strings parseTransferKind accepts.
         */
        fun depositIntent(context: Context) = Intent(context, BankTransferActivity::class.java)
                .putExtra("transferKind", "deposit")
                .withModalAnimation()

        fun withdrawalIntent(context: Context) = Intent(context, BankTransferActivity::class.java)
                .putExtra("transferKind", "withdrawal")
                .withModalAnimation()

        /**
         * Only the exact strings "deposit" and "withdrawal" map to a kind; a missing extra or any
         * other value throws IllegalArgumentException, so every launching intent must set this
         * extra as the factories here do.
         */
        fun Intent.parseTransferKind(): TransferKind {
            val transferKindExtra = getStringExtra("transferKind")
            when (transferKindExtra) {
                "deposit" -> return TransferKind.DEPOSIT
                "withdrawal" -> return TransferKind.WITHDRAWAL
                else -> throw IllegalArgumentException("Unsupported TransferKind: $transferKindExtra")
            }
        }

        /**
         * Same as a deposit intent plus transferStarterCollection set to true, which onCreate
         * passes to BankTransferPresenterProvider.
         */
        fun starterCollectionIntent(context: Context): Intent {
            return Intent(context, BankTransferActivity::class.java).putExtra("transferKind", "deposit")
                .putExtra("transferStarterCollection", true)
                .withModalAnimation()
        }
    }


    // Parses the intent on every read instead of using transferKind, so it also works before
    // onCreate has set that field.
    override val screenName: String? get() {
        return if (intent.parseTransferKind() == TransferKind.DEPOSIT) "Deposit" else "Withdraw"
    }

    // ParcelableAclAction for deposits and ResendAction for withdrawals.
    override val currentCustomer: ParcelableAction? get() {
        return if (intent.parseTransferKind() == TransferKind.DEPOSIT) ParcelableAclAction else ResendAction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bank_transfer_activity)

        // The OK button has no listener, so it only dismisses; every dismissal then reports
        // DismissedDialog through uiEvents.
        dialog = AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener({ dismissedSubject.onNext(DismissedDialog()) })
                .create()

        // Must come before the component is built, because the presenter provider takes the kind.
        transferKind = intent.parseTransferKind()
        val isStarterCollection = intent.getBooleanExtra("transferStarterCollection", false)

        // The graph is stored through also before inject runs, so graph is set by the time the
        // injected fields are.
        DaggerBankTransferComponent.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .presenterProvider(BankTransferPresenterProvider(transferKind, isStarterCollection))
                .build()
                .also { graph = it }
                .inject(this)

        bankSelector = BankSelectorSheet(this)

        // Created after injection and before onStart, which subscribes to its clicks.
        confirmDialog = BankTransferConfirmDialog(this, transferKind)
        mfaview.showCloseNavigation()

        // The form is inflated without attaching, since the view switcher takes ownership of it.
        viewSwitcher_bank_transfer.showForm(ViewEffect.Dismiss,
                LayoutInflater.from(this).inflate(R.layout.bank_transfer_form_view, viewSwitcher_bank_transfer, false))

        val stringRes = if (transferKind == TransferKind.DEPOSIT) R.string.activity_deposit else R.string.activity_withdraw
        // The resource template gets the localized deposit or withdraw word, so both kinds share
        // one button string.
        val buttonText = getString(R.string.bank_transfer_button, getString(stringRes))
        keypadView_bank_transfer_form.buttonText = buttonText

        toolbar.setToolbar(NavigationIcon.CLOSE, transferKindLabel(transferKind, this), onNavigationClicked = { finish() })

        // Quick amount buttons are for deposits only; updateBankAccountViews applies the same rule
        // again whenever the account is usable.
        amount_container.visibility = if (transferKind == TransferKind.DEPOSIT) View.VISIBLE else View.GONE
        // Continue has no listener, so it only closes the dialog and the user can change the
        // amount.
        minAmountDialog = AlertDialog.Builder(this).setPositiveButton(R.string.design_action_continue, null).create()

    }

    override fun onStart() {
        super.onStart()

        // Attached on every start and detached in onStop, so the subscriptions below are rebuilt
        // each time the activity becomes visible.
        presenter.attachView(this)

        // Without any linked bank account the user is sent to link one first, once the list has loaded
        onStartDisposables.add(presenter.states
                .filter(OptionPresentFilter)
                .map { vm -> vm.bankAccountList }
                .distinctUntilChanged()
                .filter { accounts -> accounts.isEmpty() }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // finish right after the link screen starts so the empty transfer form is not
                    // left behind it.
                    startActivity(LinkBankActivity.getStartIntent(this, true))
                    finish()
                }
        )

        // Keyed on amountString, so the label is rewritten only when the text changes.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.amountString }
            .map { vm -> vm.amountString }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value ->
                textview_bank_transfer_form_value.text = value
            })

        if (transferKind == TransferKind.WITHDRAWAL) {

            onStartDisposables.add(presenter.states
                .flatMap { vm ->
                    val balance = vm.availableBalance
                    // A state with no balance emits nothing, so the label keeps the last balance
                    // shown.
                    if (balance != null) {
                        formatter.streamFormattedMoney(balance.balance)
                    } else {
                        Flowable.empty()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { amount ->
                    textview_bank_transfer_form_instant.text =
                        getString(R.string.bank_transfer_withdraw_available_balance, amount)
                })
        }

        // Dedupes whole view models, so any change in a state that has both a transfer and an
        // account rebuilds the confirm text.
        onStartDisposables.add(presenter.states
                .filter { vm -> vm.bankTransfer != null && vm.selectedBankAccount != null }
                .distinctUntilChanged()
                .flatMap { vm ->
                    formatter.streamFormattedMoney(vm.bankTransfer!!.amount)
                        .map { amount ->

                        val bankAccount = vm.selectedBankAccount!!
                        // The account description is what appears in the confirm text as the bank
                        // name.
                        val bankId = bankAccount.description

                        when (transferKind) {
                            TransferKind.DEPOSIT -> {
                                // Deposits fill the formatted amount and bank into a format string
                                // and add a fixed timeline line as the disclosure.
                                val depositInstructions = getString(R.string.bank_transfer_confirm_instructions_deposit, amount, bankId)
                                val timeline = getString(R.string.bank_transfer_confirm_instructions_deposit_timeline)
                                Pair<CharSequence, String?>(depositInstructions, timeline)
                            }
                            TransferKind.WITHDRAWAL -> {
                                val withdrawInstructions = getString(R.string.bank_transfer_confirm_instructions_withdraw)
                                // expandTemplate replaces the ^1 and ^2 placeholders with the
                                // amount and bank and keeps any styling, which is why the first
                                // value is a CharSequence.
                                val withdrawConfirm = TextUtils.expandTemplate(withdrawInstructions, amount, bankId)
                                // withdrawalAvailability may be null; the filter and the let below
                                // then keep the earlier disclosure.
                                Pair<CharSequence, String?>(withdrawConfirm, bankAccount.withdrawalAvailability)
                            }
                            else -> Pair<CharSequence, String?>("", "")
                        }
                    }
                }
                .filter { data -> data.first.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { data ->
                    confirmDialog.setConfirmText(data.first)
                    // A null disclosure leaves the dialog's previous disclosure text in place.
                    data.second?.let { confirmDialog.setDisclosureText(it) }
                })

        // Keyed on transferFailed, so the same failure is not shown again on each later state.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm -> vm.transferFailed }
                .filter { vm -> vm.transferFailed != null }
                .map { vm -> vm.transferFailed!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { error ->
                    dialog.setTitle(error.title)
                    dialog.setMessage(error.detail)
                    dialog.show()
                })

        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm -> vm.mfaMechanism }
                .filter { vm -> vm.mfaMechanism != null }
                .map { vm -> vm.mfaMechanism }
                .subscribe {mechanism ->
                    when(mechanism) {
                        // SMS prompts get wording by transfer kind; TOTP clears the instructions;
                        // other mechanisms leave the MFA view unchanged.
                        MfaMechanism.SMS -> {
                            mfaview.reset()
                            mfaview.setInstructions(when (transferKind) {
                                TransferKind.DEPOSIT -> getString(R.string.mfa_instructions_deposit)
                                TransferKind.WITHDRAWAL -> getString(R.string.mfa_instructions_withdraw)
                            })
                        }
                        MfaMechanism.TOTP -> {
                            mfaview.reset()
                            mfaview.setInstructions("")
                        }
                        else -> {}
                    }
                })

        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm -> vm.transferConfirmationFailed }
                .filter { vm -> vm.transferConfirmationFailed != null }
                .map { vm -> vm.transferConfirmationFailed!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { fail ->
                    // Code 5 asks for MFA input instead of showing an error dialog
                    if (fail.status == 5) {
                        confirmDialog.dismiss()
                        mfaview.reset()
                        mfaview.visibility = View.VISIBLE
                        // Only errors of type "invalid" put the detail inline under the MFA input;
                        // other code 5 failures just show a reset MFA view.
                        if (fail.errorType == "invalid") {
                            mfaview.showError(fail.detail)
                        }
                    } else {
                        // Any other code closes the MFA input and falls back to the shared error
                        // dialog.
                        mfaview.visibility = View.GONE
                        mfaview.reset()
                        dialog.setTitle(fail.title)
                        dialog.setMessage(fail.detail)
                        dialog.show()
                    }
                })

        // Keyed on readiness and account together, so a change in either one refreshes both
        // buttons.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm -> Pair(vm.isTransferReady, vm.selectedBankAccount) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    val ready = state.isTransferReady
                    val account = state.selectedBankAccount

                    // An account that needs relinking closes the confirm dialog, which leaves the
                    // fix flow on the form.
                    if (account != null && account.requiresPlaidRelink) {
                        confirmDialog.dismiss()
                    }

                    // The keypad button and the dialog buttons always share one enabled state.
                    keypadView_bank_transfer_form.button.isEnabled = ready
                    confirmDialog.setButtonsEnabled(ready)

                })

        // Each completed transfer yields two passes from VmTimerMapper. The -1 pass hides the
        // toolbar, the confirm dialog and the MFA view and shows the success view. The 0 pass,
        // 2.5 s later, then opens the starter collection or finishes with RESULT_OK. take(1) means
        // this runs only for the first completed state.
        onStartDisposables.add(presenter.states
            .filter { vm -> vm.isTransferCompleted }
            .take(1)
            .flatMap(VmTimerMapper)
            .take(2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pair ->
                if (pair.first == -1L) {
                    toolbar.visibility = View.INVISIBLE

                    confirmDialog.dismiss()

                    mfaview.visibility = View.GONE

                    viewSwitcher_bank_transfer.showSuccess()
                } else if (pair.second.fromStarterCollection && pair.second.starterCollection != null) {
                    // The guided buy gets the collection id, the PORTFOLIO_PROMO source and the
                    // transferred amount as a plain number string.
                    this.startActivity(CollectionBuyActivity.createGuidedIntent(this, pair.second.starterCollection!!.collectionId, RecurringOrderSource.PORTFOLIO_PROMO, pair.second.amount.amount.toString()))
                    finish()
                } else {
                    // Callers started for result get RESULT_OK only on this path; the success view
                    // click path finishes without setting a result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })

        // take(1) means this fallback dialog is shown at most once per start.
        onStartDisposables.add(presenter.states
                .filter(FailedTransactionFilter)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dialog.setMessage(getString(R.string.transaction_default_error))
                    // This replaces the onCreate listener, so from here on dismissing the shared
                    // dialog closes the screen instead of sending DismissedDialog.
                    dialog.setOnDismissListener {
                        confirmDialog.dismiss()
                        finish()
                    }
                    dialog.show()
                })

        // The !! relies on BothPresentFilter passing only states with a selected account; any
        // other state would throw here.
        onStartDisposables.add(presenter.states
                .filter(BothPresentFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { success ->

                    val account = success.selectedBankAccount!!
                    // Cards and bank accounts get different success art.
                    if (account.isCard) {
                        viewSwitcher_bank_transfer.setTransferSuccessImage(R.drawable.design_ic_card_and_phone)
                    } else {
                        viewSwitcher_bank_transfer.setTransferSuccessImage(R.drawable.design_ic_bank_and_phone_white)
                    }

                })

        // For cards the success text names the payment method, deduped on the pair so repeated
        // states do not redraw it.
        onStartDisposables.add(presenter.states
                .filter(CardAccountFilter)
                .map { vm ->
                    val paymentMethod = vm.selectedBankAccount!!.description
                    val status = when (transferKind) {
                        TransferKind.DEPOSIT -> getString(R.string.successful_deposit_from_card)
                        TransferKind.WITHDRAWAL -> getString(R.string.successful_withdrawal_to_card)
                    }
                    Pair(status, paymentMethod)
                }.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { values ->
                    viewSwitcher_bank_transfer.setBankTransferSuccessText(values.first, values.second)
                })

        // For non-card accounts the success text shows the transferred amount formatted in the
        // state's fiat currency.
        onStartDisposables.add(presenter.states
                .filter(NonCardAccountFilter)
                .map { vm ->
                    val transferredAmount = vm.bankTransfer!!.amount
                    val currency = vm.fiatCurrency
                    val status: String
                    val converted = MoneyFormatter.formatMoney(transferredAmount, currency)
                    status = when (transferKind) {
                        TransferKind.DEPOSIT -> getString(R.string.successful_deposit)
                        TransferKind.WITHDRAWAL -> getString(R.string.successful_withdrawal)
                    }
                    Pair(status, converted)
                }.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    viewSwitcher_bank_transfer.setBankTransferSuccessText(status.first, status.second)
                })

        // The negative button only dismisses; no event reaches the presenter.
        onStartDisposables.add(confirmDialog
                .negativeClicks()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { confirmDialog.dismiss() })

        // withLatestFrom pairs each click with the newest state and drops clicks made before any
        // state has arrived.
        onStartDisposables.add(keypadView_bank_transfer_form.button
                .clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.states, BiFunction {_:Unit, viewmodel: BankTransferViewModel2 -> viewmodel})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vm ->
                    if(vm.fromStarterCollection && vm.starterCollection != null
                        && vm.amount.amount < vm.starterCollection.minimum.amount
                        && vm.fiatCurrency != null) {
                        val amount = MoneyFormatter.formatMoney(Money(vm.starterCollection.minimum.amount,
                            vm.fiatCurrency.code), vm.fiatCurrency)
                        // format fills the resource's placeholders with the formatted minimum
                        // first, then the collection display name.
                        minAmountDialog.setMessage(getString(R.string.collection_amount_too_small_msg).format(amount, vm.starterCollection.displayName))
                        minAmountDialog.show()
                    } else {
                        confirmDialog.show()
                    }
                })

        // A null list is sent as empty, so the selector is always given a list.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.bankAccountList }
            .map { vm -> vm.bankAccountList.orEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bankAccounts -> bankSelector.setBankAccounts(bankAccounts) })

        // Keyed on the selected account; the account id is stored as the label's tag next to its
        // display name.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.selectedBankAccount }
            .filter { vm -> vm.selectedBankAccount != null }
            .map { vm -> vm.selectedBankAccount!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { account ->
                bank_text.let {
                    it.tag = account!!.id
                    it.text = account.displayName()
                }
                // For deposits the line under the amount shows the account's deposit availability;
                // for withdrawals the same view shows the balance from the withdrawal binding.
                if (transferKind == TransferKind.DEPOSIT) {
                    textview_bank_transfer_form_instant.text = account.depositAvailability
                }
            })

        // Also keyed on requiresPlaidRelink, so a relink status change on the same account redraws
        // the form.
        onStartDisposables.add(presenter.states
            .filter { vm -> vm.selectedBankAccount != null }
            .map { vm -> Pair(vm.selectedBankAccount, vm.selectedBankAccount!!.requiresPlaidRelink) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pair ->
                updateBankAccountViews(pair.first as BankAccount)
            })

        // LATEST keeps only the newest click if the downstream is slow.
        val bankSelectorClicks = bank_selector_button.clicks()
            .toFlowable(BackpressureStrategy.LATEST)
        // The selector sheet opens only when there are at least two accounts to choose from.
        onStartDisposables.add(bankSelectorClicks
            .withLatestFrom (presenter.states, BiFunction {_: Unit, viewmodel: BankTransferViewModel2 -> viewmodel})
            .filter(MultipleAccountsFilter)
            .observeOn (AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                bankSelector.show()
            })


        // Tapping the success view closes the screen without a result code.
        onStartDisposables.addAll(viewSwitcher_bank_transfer
                .successClicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() })

        // A pending transfer shows progress on both the confirm button and the MFA view.
        onStartDisposables.add(presenter.states
                .map { vm -> vm.isTransferPending }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { inProgress ->
                    confirmDialog.setPositiveButtonInProgress(inProgress)
                    mfaview.setInProgress(inProgress)
                })

        // Progress on the fix button follows the public key fetch.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.fetchPublicKeyInProgress }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { vm ->
                if (vm.fetchPublicKeyInProgress) {
                    button_fix.startProgress()
                } else {
                    button_fix.stopProgress()
                }
            })

        // A new public token starts relinking for the selected account; the !! expects an account
        // to be selected whenever a token is present.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.plaidPublicToken }
            .filter { vm -> vm.plaidPublicToken != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { vm ->
                startActivity(LinkBankActivity.getRelinkIntent(this, vm.plaidPublicToken!!, vm.selectedBankAccount!!.id))
                // Sent after the relink screen starts so the presenter can track that the relink
                // flow has begun.
                relinkSubject.onNext(RelinkStarted())
            })

        // Public key failures reuse the shared error dialog and, until it is replaced, its
        // DismissedDialog listener.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.fetchPublicKeyFailed }
            .filter { vm -> vm.fetchPublicKeyFailed != null }
            .map { vm -> vm.fetchPublicKeyFailed!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { error ->
                dialog.setTitle(error.title)
                dialog.setMessage(error.detail)
                dialog.show()
            })

        // Selecting an account closes the sheet here, while the same selection reaches the
        // presenter as TransferBankChanged through uiEvents.
        onStartDisposables.add(bankSelector.selectedBankProcessor
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                bankSelector.dismiss()
            })

        // Each preset button is paired with its amount string, so one subscriber handles all four.
        onStartDisposables.addAll(Flowable.merge(
                amount_10.clicks().toFlowable(BackpressureStrategy.LATEST).map { amount_10 to "10" },
                amount_50.clicks().toFlowable(BackpressureStrategy.LATEST).map { amount_50 to "50" },
                amount_100.clicks().toFlowable(BackpressureStrategy.LATEST).map { amount_100 to "100" },
                amount_200.clicks().toFlowable(BackpressureStrategy.LATEST).map { amount_200 to "200" })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (button, value) ->
                analyticsManager.track(DefaultDepositAmountSelectedEvent())
                button.performLightHaptic()
                // The preset replaces whatever was typed in the keypad.
                keypadView_bank_transfer_form.stringRepresentation = value
            })
    }

    // The view is detached on every stop; the presenter is disposed only when the activity is
    // finishing, so a plain stop keeps its state for the next onStart.
    override fun onStop() {
        super.onStop()
        presenter.detachView()
        if (isFinishing) {
            presenter.dispose()
        }
    }

    // Input streams that reach the presenter, merged into one.
    override fun uiEvents(): Flowable<UiEvent> {

        // ConfirmClicked is sent on the dialog's positive button, while negativeClicks in onStart
        // only dismiss the dialog.
        val confirmStream = confirmDialog.positiveClicks().map { ConfirmClicked() }
        // Each keypad text change becomes a TransferAmountChanged with the raw string.
        val keyPadStream = keypadView_bank_transfer_form.textStream().map { TransferAmountChanged(it) }
        // hide() stops consumers from casting the stream back to the processor and pushing into
        // it.
        val bankSelectStream = bankSelector.selectedBankProcessor.hide().map{TransferBankChanged(it)}
        // MFA view events are mapped to UiEvents by toUiEvent.
        val mfaEvents = mfaview.userEvents().map { it.toUiEvent() }

        return Flowable.mergeArray(confirmStream, keyPadStream, bankSelectStream, dismissedSubject, fixBankAccountSubject, relinkSubject, mfaEvents)
    }

    // Accounts that need verification or relinking lock the form: amount text, availability text
    // and presets are hidden, the fix views are shown and keypad digits are disabled.
    private fun updateBankAccountViews(bankAccount: BankAccount) {
        if (bankAccount.canVerifyTickle || bankAccount.requiresPlaidRelink) {
            textview_bank_transfer_form_value.visibility = View.GONE
            textview_bank_transfer_form_instant.visibility = View.GONE
            fix_image.visibility = View.VISIBLE
            textview_fix_account.visibility = View.VISIBLE
            amount_container.visibility = View.GONE
            button_fix.visibility = View.VISIBLE
            keypadView_bank_transfer_form.digitsEnabled = false
            // The listener is set again on each call, so it always uses the latest account;
            // canVerifyTickle wins over requiresPlaidRelink when both are true.
            button_fix.setOnClickListener {
                if (bankAccount.canVerifyTickle) {
                    startActivity(VerifyBankActivity.newIntent(
                        this, bankAccount.id))
                } else if (bankAccount.requiresPlaidRelink) {
                    fixBankAccountSubject.onNext(FixBankAccountClicked(bankAccount.id))
                }
            }
        } else {
            // A usable account restores the normal form; the old fix listener stays set but its
            // button is hidden.
            textview_bank_transfer_form_value.visibility = View.VISIBLE
            textview_bank_transfer_form_instant.visibility = View.VISIBLE
            fix_image.visibility = View.GONE
            textview_fix_account.visibility = View.GONE
            amount_container.visibility = if (transferKind == TransferKind.DEPOSIT) View.VISIBLE else View.GONE
            button_fix.visibility = View.GONE
            keypadView_bank_transfer_form.digitsEnabled = true
        }
    }

    // Data classes compare by value, so two events with the same payload are equal.
    data class TransferAmountChanged(val value: String) : UiEvent
    data class TransferBankChanged(val bankAccountId: String) : UiEvent
    // A plain class with no equals, so every instance is distinct.
    class DismissedDialog() : UiEvent
    data class FixBankAccountClicked(val bankAccountId: String) : UiEvent
    // A plain class, so each relink start is a separate event.
    class RelinkStarted() : UiEvent

    // Created once for each positive click of the confirm dialog.
    class ConfirmClicked() : UiEvent
}
