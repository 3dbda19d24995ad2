/*
 * Renders a wallet summary card and turns its taps into navigation. Construction inflates the
 * layout, builds a SummaryComponent with a WalletPresenterFactory module, and wires a verify-bank
 * bottom sheet. The presenter field must be set before the view is attached, because
 * onAttachedToWindow reads it. On attach the view registers with the presenter and subscribes to
 * presenter.states, filtering and mapping each WalletViewModel with the small predicate and
 * function objects at the bottom, then applies the results on the main thread. Click streams take
 * the latest state through withLatestFrom, so a tap before a matching state has been emitted is
 * dropped, and on detach the presenter is released and all subscriptions are cleared.
 */
package com.velrivex.invest.ui.portfolio.summary

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialog
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.allocations.VerifyBankDialog
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.banks.tickle.VerifyBankActivity
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ui.receive.ReceiveAddressSheet
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import javax.inject.Inject
import timber.log.Timber

/**
 * A FrameLayout that is also an MviView of WalletViewModel; the optional listener is captured only
 * by the send row's click handler set up in init.
 */
class WalletView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        // Listener for action on send button
        listener: SendListener? = null
) : FrameLayout(context, attrs, defStyleAttr), MviView<WalletViewModel> {

    /**
     * Holds the Rx subscriptions made in onAttachedToWindow; clear() in onDetachedFromWindow
     * disposes them but leaves the container usable, so a later re-attach can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Content of the bottom sheet: its positive button starts bank verification and its negative
     * button starts bank linking.
     */
    private val actionSheet: VerifyBankDialog

    /**
     * Shown from the two portfolio action buttons when the latest state reports
     * hasSingleVerifiableBank, and dismissed before either sheet button navigates away.
     */
    private val dialog: BottomSheetDialog

    /**
     * Both attach and detach dereference this, and reading a lateinit property before assignment
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: WalletPresenter

    init {
        // Inflating into this FrameLayout has to come first, since every findViewById below looks
        // up children of view_wallet.
        FrameLayout.inflate(context, R.layout.view_wallet, this)

        SummaryComponent.builder()
                .appComponent(context.activityComponent())
                .summaryModule(WalletPresenterFactory())
                .build()
                .onVisibilityChanged(this)

        // The dialog wraps actionSheet, so the sheet's buttons are reached through actionSheet
        // while show and dismiss go through dialog.
        actionSheet = VerifyBankDialog(context)
        dialog = BottomSheetDialog(context)
        dialog.setContentView(actionSheet)
        dialog.makeBottomSheetTransparent()

        // Dismissing before starting LinkBankActivity means the sheet is closed when the user
        // comes back.
        actionSheet.buttonNegative.setOnClickListener {
            dialog.dismiss()
            context.startActivity(LinkBankActivity.getStartIntent(context))
        }

        this.findViewById<LinearLayout>(R.id.usdc_portfolio_actions).findViewById<LinearLayout>(R.id.add_money).setOnClickListener {
        }

        this.findViewById<LinearLayout>(R.id.usdc_portfolio_actions).findViewById<LinearLayout>(R.id.cash_out).setOnClickListener {
        }

        // With no listener supplied, the ?. call makes this tap do nothing.
        this.findViewById<LinearLayout>(R.id.usdc_portfolio_actions).findViewById<LinearLayout>(R.id.send).setOnClickListener {
            listener?.onSend()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // Manually sets LayoutParam settings
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Add all subscriptions in here

        // show Receive flow
        val receive = this.findViewById<LinearLayout>(R.id.usdc_portfolio_actions).findViewById<LinearLayout>(R.id.receive)
        // LATEST backpressure keeps only the newest pending tap; each tap is paired with the most
        // recent state that has a baseCurrency, and CurrencySelector pulls that currency out.
        val receiveFlowable = receive.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                        presenter.states
                                .filter(HasCurrencyFilter2),
                        CurrencySelector
                ).observeOn(AndroidSchedulers.mainThread())

        // Each tap opens a fresh ReceiveAddressSheet for the selected currency.
        disposables.add(receiveFlowable.subscribe { currency ->
            ReceiveAddressSheet(context, currency).show()
        })

        // update view
        disposables.add(
            presenter.states
                    .filter(HasBankSelectionFilter)
                    .map(BankLinkedMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Only states whose isLoggedIn is non-null reach here, so the !! in
                        // BankLinkedMapper cannot throw.
                        updateActionButtons(it)
                    }
        )

        // Launch currency activity if balance UI element is clicked
        val balance = this.findViewById<ConstraintLayout>(R.id.balance)
        // Unlike the receive stream, the currency is mapped out before withLatestFrom, so
        // CurrencyCodeSelector sees a Currency2 and passes its code on as the symbol for
        // MarketDetailActivity.
        val balanceFlowable = balance.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.states
                        .filter(HasCurrencyFilter)
                        .map(CurrencyMapper),
                        CurrencyCodeSelector
                )

        disposables.add(
                balanceFlowable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe { symbol ->
                            context.startActivity(MarketDetailActivity.createIntent(context, symbol))
                        }
        )


        // update symbol and icon of balance UI elements
        disposables.add(
                presenter.states
                        .filter(HasBalanceAndCurrencyFilter)
                        .map(BalanceCurrencyMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { (balance, currency) ->
                            findViewById<TextView>(R.id.text_currency_name).text = currency!!.name
                            findViewById<CurrencyIconView>(R.id.icon).setCurrencyIcon(currency)
                            // Both !! hold because HasBalanceAndCurrencyFilter passes only states
                            // where balance and baseCurrency are set; the amount is formatted in
                            // the state's base currency.
                            findViewById<TextView>(R.id.text_price).text = MoneyFormatter.formatMoney(balance!!.balance, currency)
                        }
        )

        // Each button's taps are tagged with its own view id so the merged stream can tell which
        // one fired.
        val actionButton1 = findViewById<Button>(R.id.button_portfolio_action_1).clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .map(ActionOneIdMapper)

        val actionButton2 = findViewById<Button>(R.id.button_portfolio_action_2).clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .map(ActionTwoIdMapper)

        val buttonActions = Flowable.merge(actionButton1, actionButton2)

        // ActionStateCombiner pairs each tagged tap with the latest state as (buttonId,
        // hasSingleVerifiableBank); no tap gets through until presenter.states has emitted once.
        disposables.add(
                buttonActions.withLatestFrom(presenter.states, ActionStateCombiner)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // When a single verifiable bank exists, the sheet is shown instead of
                            // any transfer, whichever button was pressed; for example
                            // (button_portfolio_action_2, true) opens the dialog and never reaches
                            // the withdrawal branch.
                            if (it.second) {
                                dialog.show()
                            } else {
                                // Take action depending on which button was clicked
                                if (it.first == R.id.button_portfolio_action_1) {
                                    Timber.d("Clicked on Deposit")

                                    // The first button maps to depositIntent and the second to
                                    // withdrawalIntent; any other id would fall through both
                                    // branches, though only these two ids are produced above.
                                    this@WalletView.context.startActivity(BankTransferActivity.depositIntent(context))
                                } else if (it.first == R.id.button_portfolio_action_2) {
                                    Timber.d("Clicked on Withdraw")

                                    this@WalletView.context.startActivity(BankTransferActivity.withdrawalIntent(context))
                                }
                            }
                        }
        )

        // Open bank verification for the first bank account
        disposables.add(
                actionSheet.buttonPositive.clicks()
                        .toFlowable(BackpressureStrategy.LATEST)
                        .withLatestFrom(presenter.states
                                .filter(HasBankAccountsFilter),
                                FirstBankAccountSelector)
                        .map(AccountIdMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { bankAccountId: String ->
                            dialog.dismiss()

                            // The id comes from the first account of the latest non-empty
                            // bankAccounts list, through FirstBankAccountSelector and then
                            // AccountIdMapper.
                            context.startActivity(VerifyBankActivity.newIntent(context, bankAccountId))
                        }
        )

        // Dismiss the dialog
        disposables.add(
                presenter.states
                        .filter(IsLoadedFilter)
                        .map(IsLoadedMapper)
                        .distinctUntilChanged()
                        .filter(NegationFilter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            dialog.dismiss()
                        }
        )

        // distinctUntilChanged on the (showUsdcActionButtons, showSendReceive) pair means
        // visibility is changed only when one of the two flags changes, not on every state.
        disposables.add(
                presenter.states
                        .map(VisibilityPairMapper)
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            if (it.first) {
                                findViewById<LinearLayout>(R.id.usdc_portfolio_actions).visibility = View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.linearlayout_portfolio_actions).visibility = View.GONE
                                // The bottom row is toggled only in this branch; when the USDC row
                                // is hidden it keeps whatever visibility it last had.
                                findViewById<LinearLayout>(R.id.bottom_row_container).visibility = if (it.second) View.VISIBLE else View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.usdc_portfolio_actions).visibility = View.GONE
                                findViewById<ConstraintLayout>(R.id.linearlayout_portfolio_actions).visibility = View.VISIBLE
                            }
                        }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.detachView()
        // Clearing disposes every subscription made on attach, so no further states or taps are
        // handled and the next attach starts from an empty set.
        disposables.clear()
    }

    /**
     * The view sends no UI events to the presenter; never() neither emits nor completes.
     */
    override fun uiEvents(): Flowable<UiEvent> =
        Flowable.never()

    /**
     * Receives the mapped isLoggedIn flag: true shows both transfer buttons, false sets them GONE
     * so they take no space in the layout.
     */
    private fun updateActionButtons(isBankLinked: Boolean) {
        val buttonVisibility = if (isBankLinked) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Both buttons follow isBankLinked.
        this.findViewById<Button>(R.id.button_portfolio_action_1).visibility = buttonVisibility
        this.findViewById<Button>(R.id.button_portfolio_action_2).visibility = buttonVisibility

        // Asks the container for a new layout pass so it resizes after the buttons' visibility
        // changes.
        this.findViewById<ConstraintLayout>(R.id.linearlayout_portfolio_actions).requestLayout()
    }

    /**
     * Guards CurrencyMapper, whose !! depends on this check having passed.
     */
    object HasCurrencyFilter : Predicate<WalletViewModel> {
        override fun test(it: WalletViewModel) = it.baseCurrency != null
    }

    object CurrencyMapper : Function<WalletViewModel, Currency2> {
        override fun apply(it: WalletViewModel) = it.baseCurrency!!
    }

    /**
     * The Unit argument is only the tap signal and is ignored.
     */
    object CurrencyCodeSelector : BiFunction<Unit, Currency2, String> {
        override fun apply(unit: Unit, currency: Currency2): String = currency.code
    }

    /**
     * Same check as HasCurrencyFilter; this one guards the receive stream's CurrencySelector.
     */
    object HasCurrencyFilter2 : Predicate<WalletViewModel> {
        override fun test(it: WalletViewModel) = it.baseCurrency != null
    }

    object HasBalanceAndCurrencyFilter : Predicate<WalletViewModel> {
        override fun test(it: WalletViewModel) = it.balance != null && it.baseCurrency != null
    }

    /**
     * The pair keeps nullable types even though the upstream filter ensures both values are set.
     */
    object BalanceCurrencyMapper : Function<WalletViewModel, Pair<Balance?, Currency2?>> {
        override fun apply(it: WalletViewModel) = Pair(it.balance, it.baseCurrency)
    }

    object ActionOneIdMapper : Function<Unit, Int> {
        override fun apply(it: Unit) = R.id.button_portfolio_action_1
    }

    object ActionTwoIdMapper : Function<Unit, Int> {
        override fun apply(it: Unit) = R.id.button_portfolio_action_2
    }

    /**
     * Keeps only hasSingleVerifiableBank from the state, beside the tapped button's id.
     */
    object ActionStateCombiner : BiFunction<Int, WalletViewModel, Pair<Int, Boolean>> {
        override fun apply(t1: Int, vm: WalletViewModel) = Pair(t1, vm.hasSingleVerifiableBank)
    }

    object HasBankAccountsFilter : Predicate<WalletViewModel> {
        /**
         * Null and empty lists both fail: null makes the ?. chain null and falls to false, an
         * empty list gives isEmpty true negated to false, and a list of two accounts gives true.
         */
        override fun test(it: WalletViewModel) = it.bankAccounts?.isEmpty()?.not() ?: false
    }

    object FirstBankAccountSelector : BiFunction<Unit, WalletViewModel, BankAccount> {
        /**
         * first() and the !! cannot throw here because HasBankAccountsFilter admitted only
         * non-null, non-empty lists.
         */
        override fun apply(t1: Unit, vm: WalletViewModel) = vm.bankAccounts!!.first()
    }

    object CurrencySelector : BiFunction<Unit, WalletViewModel, Currency2> {
        override fun apply(t1: Unit, vm: WalletViewModel): Currency2 {
            // The !! depends on HasCurrencyFilter2 having filtered the states this is combined
            // with.
            return vm.baseCurrency!!
        }
    }

    object AccountIdMapper : Function<BankAccount, String> {
        override fun apply(it: BankAccount) = it.id
    }

    object IsLoadedFilter : Predicate<WalletViewModel> {
        override fun test(it: WalletViewModel) = it.hasSingleVerifiableBank
    }

    object IsLoadedMapper : Function<WalletViewModel, Boolean> {
        override fun apply(it: WalletViewModel) = it.hasSingleVerifiableBank
    }

    object NegationFilter : Predicate<Boolean> {
        override fun test(it: Boolean) = it.not()
    }

    object VisibilityPairMapper : Function<WalletViewModel, Pair<Boolean, Boolean>> {
        override fun apply(it: WalletViewModel) = Pair(it.showUsdcActionButtons, it.showSendReceive)
    }

    /**
     * Passes once isLoggedIn is known, true or false, so null states never reach BankLinkedMapper.
     */
    object HasBankSelectionFilter : Predicate<WalletViewModel> {
        override fun test(it: WalletViewModel) = it.isLoggedIn != null
    }

    object BankLinkedMapper : Function<WalletViewModel, Boolean> {
        override fun apply(it: WalletViewModel) = it.isLoggedIn!!
    }

    /**
     * onSend is called on each tap of the send row when a listener was passed to the constructor.
     */
    interface SendListener {
        fun onSend()
    }
}
