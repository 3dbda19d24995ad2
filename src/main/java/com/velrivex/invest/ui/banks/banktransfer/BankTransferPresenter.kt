/*
 * Drives the deposit or withdrawal screen as an MVI loop: externalEvents and the events passed
 * through eventMapper reach reducer, which folds each into a new BankTransferViewModel2 published
 * on states. Several inputs read states back: transfers are requested from the latest amount and
 * bank account, and confirmations read the current transfer and MFA code. After a confirmation
 * succeeds, awaitTransaction races the transaction stream against a timer, and the reducer's
 * listeningForTransaction flag follows the same condition. transferKind fixes which bank accounts
 * are listed and is passed to every transfer and confirmation call.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.ad.action.TransferAction
import com.velrivex.invest.domain.ad.result.BankTransfer
import com.velrivex.invest.domain.ad.result.TransferConfirmationFail
import com.velrivex.invest.domain.ad.result.TransferConfirmationInProgress
import com.velrivex.invest.domain.ad.result.TransferConfirmationSuccess
import com.velrivex.invest.domain.ad.result.TransferFail
import com.velrivex.invest.domain.ad.result.TransferIdle
import com.velrivex.invest.domain.ad.result.TransferInProgress
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.domain.ad.result.TransferStatus
import com.velrivex.invest.domain.ad.result.TransferSuccess
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.banks.actions.LinkState
import com.velrivex.invest.domain.banks.actions.PlaidPublicTokenAction
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.domain.transfer.TransferUseCase
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity.ConfirmClicked
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity.DismissedDialog
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity.FixBankAccountClicked
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity.RelinkStarted
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity.TransferAmountChanged
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity.TransferBankChanged
import com.velrivex.invest.ui.keypad.KeypadAction
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Presenter for a deposit or withdrawal: a transfer is created for every new amount or bank
 * account, and confirmed with an optional MFA code. When enabled, the cached starter collection is
 * bought after the deposit.
 */
class BankTransferPresenter(
    private val transferKind: TransferKind,
    private val bankListManager: BankEpics,
    private val bankTransferManager: TransferUseCase,
    private val balanceManager: BalanceStreams,
    private val sessionManager: SessionController,
    private val currencyManager: CurrencyRepository,
    private val transactionManager: TransactionRepository,
    private val enabled: Boolean,
    private val collectionManager: CollectionRepository
) : BasePresenter<MviView<BankTransferViewModel2>, BankTransferViewModel2>() {

    /**
     * Private wrappers give each external stream its own event type for the reducer to match on;
     * no code outside this class can build them.
     */
    private data class BalanceLoaded(val balance: Balance)
    private data class BankAccountsLoaded(val bankAccounts: List<BankAccount>)
    private data class FiatCurrencyLoaded(val currency: Currency)
    private data class MfaMechanismLoaded(val mfaMechanism: MfaMechanism)
    private data class StarterCollectionLoaded(val collection: InvestmentCollection)
    private class TransactionArrived(val status: TransactionStatus)
    /**
     * TransactionTimeout is a class, so every timeout is a new instance; the reducer matches it by
     * type only.
     */
    private class TransactionTimeout

    /**
     * Constructor properties are assigned before this runs, so the streams below can use them.
     */
    init {
        bindStates()
    }

    /**
     * fromStarterCollection mirrors the enabled flag from the start, before any collection has
     * loaded.
     */
    override fun initialState() = BankTransferViewModel2(fromStarterCollection = enabled)

    override fun externalEvents(): Flowable<Any> {
        // Read once per externalEvents call, so a collection cached later does not reach this
        // subscription.
        val starterCollection = collectionManager.getCachedCollection()
        // Each change of amount or bank account asks for a new transfer; switchMap drops the
        // answer for an older one.
        val transfers = states
            .filter { it.selectedBankAccount != null && it.accountId != null }
            .distinctUntilChanged { vm -> Pair(vm.amount, vm.selectedBankAccount?.id) }
            .switchMap { vm ->
                bankTransferManager.transfer(TransferAction(vm.accountId!!, vm.selectedBankAccount!!.id, transferKind, vm.amount))
            }
        // The merged sources run side by side, so the reducer gets them in arrival order.
        // Withdrawals list only accounts with canWithdraw and deposits the depositable ones; the
        // starter collection is emitted at most once, only when enabled and cached. transfers also
        // needs accountId, which only BalanceLoaded sets, so no transfer is requested before the
        // balance loads.
        return Flowable.merge(listOf(
            balanceManager.streamBaseBalance().map { BalanceLoaded(it) },
            (if (transferKind == TransferKind.WITHDRAWAL) bankListManager.bankAccounts().map { it.filter { account -> account.canWithdraw } }
                else bankListManager.depositableBankAccounts()).map { BankAccountsLoaded(it) },
            currencyManager.streamCurrencyOrUsd().map { FiatCurrencyLoaded(it) },
            sessionManager.streamSessions().map { MfaMechanismLoaded(it.mfaMechanism) },
            if (enabled && starterCollection.isPresent) Flowable.just(StarterCollectionLoaded(starterCollection.orThrow)) else Flowable.empty(),
            transfers
        ))
    }

    /**
     * A confirm click confirms without a code and an MFA submit confirms with the code entered so
     * far. A confirmed transfer that is not completed yet waits for its transaction, for at most
     * 30 seconds. Every event is passed on to the reducer as well.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { events ->
        events.publish { shared ->
            val confirmations = Flowable.merge(
                shared.ofType(ConfirmClicked::class.java)
                    .withLatestFrom(states, BiFunction { _: ConfirmClicked, vm: BankTransferViewModel2 -> Pair(vm.bankTransfer, null as String?) }),
                shared.ofType(KeypadAction.SubmitAction::class.java)
                    .withLatestFrom(states, BiFunction { _: KeypadAction.SubmitAction, vm: BankTransferViewModel2 -> Pair(vm.bankTransfer, vm.mfaCode) })
            )
                .filter { it.first != null }
                .switchMap { (transfer, mfaCode) -> bankTransferManager.confirmTransfer(transfer!!.id, mfaCode, transferKind) }
                .publish { results -> Flowable.merge(results, results.ofType(TransferConfirmationSuccess::class.java).switchMap { awaitTransaction(it.bankTransfer) }) }
            // A click that comes before any state, or while no transfer is held, is dropped by
            // withLatestFrom or the filter, and a second confirm cancels the first call through
            // switchMap. Successful confirmations also feed awaitTransaction, where a newer
            // success cancels the wait for an older one. FixBankAccountClicked becomes a
            // PlaidPublicTokenAction run through publicTokenEpic, whose output joins the rest.
            Flowable.merge(
                shared,
                confirmations,
                shared.ofType(FixBankAccountClicked::class.java)
                    .map { PlaidPublicTokenAction(it.bankAccountId) }
                    .compose(bankListManager.publicTokenEpic)
            )
        }
    }

    /**
     * Yields at most one event: TransactionArrived from the transaction's first update, or
     * TransactionTimeout after 30 seconds, whichever comes first; the outer take(1) cancels the
     * other.
     */
    private fun awaitTransaction(transfer: BankTransfer): Flowable<Any> {
        // Copied to a local so the null check below smart-casts it for transaction.id.
        val transaction = transfer.transaction
        // This test mirrors the listeningForTransaction rule in the reducer's
        // TransferConfirmationSuccess branch; change both together, or the flag can stay true with
        // no event left to clear it.
        if (transfer.status == TransferStatus.COMPLETED || transaction == null) return Flowable.empty()
        // Only the first transaction update counts, so whatever status it has decides the outcome
        // in the reducer.
        return Flowable.merge(
            transactionManager.streamTransaction(transaction.id).take(1).map { TransactionArrived(it.status) },
            Flowable.timer(30, TimeUnit.SECONDS).map { TransactionTimeout() }
        ).take(1)
    }

    /**
     * Unknown events return the state unchanged. An amount that fails to parse, such as "12.3.4",
     * becomes zero, and a bank id missing from the list keeps the current selection.
     * TransactionArrived marks the held transfer FAILED for an error status and COMPLETED for any
     * other. Confirmation success and failure both clear the MFA code. Keypad events edit only the
     * MFA code: NewDigit appends, ClearAction removes the last digit, and BackspaceAction or
     * ResetAction call clearMfaCode.
     */
    override fun reducer(): BiFunction<BankTransferViewModel2, Any, BankTransferViewModel2> = BiFunction { state, event ->
        when (event) {
            is BalanceLoaded -> state.copy(availableBalance = event.balance, accountId = event.balance.accountId)
            is BankAccountsLoaded -> state.copy(
                bankAccountList = event.bankAccounts,
                bankAccountsLoaded = true,
                // The selected account is kept while it is still listed; otherwise the first is used.
                selectedBankAccount = event.bankAccounts.firstOrNull { it.id == state.selectedBankAccount?.id } ?: event.bankAccounts.firstOrNull()
            )
            is FiatCurrencyLoaded -> state.copy(fiatCurrency = event.currency)
            is MfaMechanismLoaded -> state.copy(mfaMechanism = event.mfaMechanism)
            is StarterCollectionLoaded -> state.copy(starterCollection = event.collection)
            is TransferAmountChanged -> state.copy(
                amountString = event.value,
                amount = Money(event.value.toBigDecimalOrNull() ?: BigDecimal.ZERO, state.fiatCurrency?.code.orEmpty())
            )
            is TransferBankChanged -> state.copy(selectedBankAccount = state.bankAccountList.firstOrNull { it.id == event.bankAccountId } ?: state.selectedBankAccount)
            is TransferIdle -> state.copy(bankTransfer = null, transferInProgress = false)
            is TransferInProgress -> state.copy(transferInProgress = true)
            is TransferSuccess -> state.copy(transferInProgress = false, bankTransfer = event.bankTransfer)
            is TransferFail -> state.copy(transferInProgress = false, bankTransfer = null, transferFailed = event)
            is TransferConfirmationInProgress -> state.copy(transferConfirmationInProgress = true, transferConfirmationFailed = null)
            is TransferConfirmationSuccess -> state.copy(
                transferConfirmationInProgress = false,
                bankTransfer = event.bankTransfer,
                listeningForTransaction = event.bankTransfer.status != TransferStatus.COMPLETED && event.bankTransfer.transaction != null
            ).clearMfaCode()
            is TransferConfirmationFail -> state.copy(transferConfirmationInProgress = false, transferConfirmationFailed = event).clearMfaCode()
            is TransactionArrived -> state.copy(listeningForTransaction = false,
                bankTransfer = state.bankTransfer?.copy(status = if (event.status.isError()) TransferStatus.FAILED else TransferStatus.COMPLETED))
            is TransactionTimeout -> state.copy(listeningForTransaction = false, transactionTimeout = true)
            is LinkState.LinkStarted -> state.copy(fetchPublicKeyInProgress = true)
            is LinkState.LinkSuccess -> state.copy(fetchPublicKeyInProgress = false, plaidPublicToken = event.publicToken)
            is LinkState.LinkError -> state.copy(fetchPublicKeyInProgress = false, fetchPublicKeyFailed = event)
            is RelinkStarted -> state.copy(plaidPublicToken = null)
            is DismissedDialog -> state.copy(transferFailed = null, transferConfirmationFailed = null, fetchPublicKeyFailed = null)
            is KeypadAction.NewDigit -> state.appendDigit(event.digit)
            is KeypadAction.ClearAction -> state.removeLastDigit()
            is KeypadAction.BackspaceAction, is KeypadAction.ResetAction -> state.clearMfaCode()
            else -> state
        }
    }
}
