/*
 * Runs the two steps of a bank transfer as reactive streams of states. transfer creates the
 * transfer through TransferGateway, and confirmTransfer confirms it, with an optional MFA pin.
 * Both read only the first session and return a local ResultError, without calling the gateway,
 * when the user is not fully signed in. Each stream begins with an in-progress state and then
 * emits the mapped success or fail state.
 */
package com.velrivex.invest.domain.transfer

import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.DepositCompletedEvent
import com.velrivex.invest.domain.analytics.WithdrawalCompletedEvent
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.transactions.repository.TransactionStore
import com.velrivex.invest.domain.ad.action.TransferAction
import com.velrivex.invest.domain.ad.gateway.TransferGateway
import com.velrivex.invest.domain.ad.result.BankTransfer
import com.velrivex.invest.domain.ad.result.TransferIdle
import com.velrivex.invest.domain.ad.result.TransferConfirmationFail
import com.velrivex.invest.domain.ad.result.TransferConfirmationInProgress
import com.velrivex.invest.domain.ad.result.TransferConfirmationResult
import com.velrivex.invest.domain.ad.result.TransferConfirmationSuccess
import com.velrivex.invest.domain.ad.result.TransferFail
import com.velrivex.invest.domain.ad.result.TransferInProgress
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.domain.ad.result.TransferState
import com.velrivex.invest.domain.ad.result.TransferSuccess
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.Callable

class TransferUseCase(
    private val analyticsManager: AnalyticsManager,
    private val bankTransferService: TransferGateway,
    private val sessionStore: SessionStore,
    private val currencyStore: CurrencyLocalStore,
    private val transactionStore: TransactionStore,
    private val currencyManager: CurrencyRepository
) {

    /**
     * Example: a non-zero amount while signed in emits TransferInProgress, then TransferSuccess
     * with the created BankTransfer. While signed out it emits TransferInProgress, then a
     * TransferFail built from an empty ResultError.
     */
    fun transfer(action: TransferAction): Flowable<TransferState> {
        // A zero amount clears the transfer instead of creating one
        if (action.amount.isZero) {
            // Returns before the session is read, so no gateway call is made and subscribers see
            // only the idle state.
            return Flowable.just(TransferIdle())
        }
        // take(1) reads just the current session. If the stream completes without one, first
        // supplies a null session, which fails the sign-in check.
        return sessionStore.streamEach()
            .take(1)
            .first(Session.nullSession())
            .flatMap { session ->
                if (session.isFullySignedIn) {
                    bankTransferService.createTransfer(session, action.accountId, action.bankAccountId, action.transferKind, action.amount)
                } else {
                    Single.just<Result<BankTransfer>>(ResultError())
                }
            }
            .map(TransferResultMapper)
            .toFlowable()
            .startWith(TransferInProgress())
    }

    /**
     * Confirms the transfer and stores any returned transaction. On success it tracks an analytics
     * event, and it maps the outcome to a confirmation state.
     */
    fun confirmTransfer(
        transferId: String,
        mfaPin: String? = null,
        transferKind: TransferKind
    ): Flowable<TransferConfirmationResult> {
        // zip pairs the first session with the first currency. If either stream completes empty,
        // first substitutes a null session with no currency, which leads to ResultError.
        return Flowable.zip(
            sessionStore.streamEach().take(1),
            currencyManager.streamCurrencyOrUsd().take(1),
            SessionCurrencyCombiner
        )
            .first(Pair(Session.nullSession(), null))
            .flatMap { (session, currency) ->
                val confirmation = if (session.isFullySignedIn && currency != null) {
                    // Reached only with a full sign-in and a currency; otherwise the gateway is
                    // skipped.
                    bankTransferService.confirmTransfer(session, transferId, mfaPin, currency)
                } else {
                    Single.just<Result<BankTransfer>>(ResultError())
                }
                // Store the confirmed transaction before passing the result on
                confirmation.flatMap { result ->
                    if (result is Success && result.value.transaction != null) {
                        // Converts the single server transaction with currencyStore and saves it.
                        // toSingle re-emits the original result only after saving completes, so a
                        // failed save errors the stream instead of reporting success.
                        PortfolioUtils
                            .mapServiceTransactions(listOf(result.value.transaction), currencyStore)
                            .flatMapCompletable { transactions ->
                                transactionStore.saveTransactions(transactions)
                            }.toSingle(
                                Callable<Result<BankTransfer>> { result }
                            )
                    } else {
                        Single.just(result)
                    }
                }
            }
            .map { result ->
                when (result) {
                    is Success -> {
                        // Tracked inside map, so the event fires once per successful confirmation,
                        // before TransferConfirmationSuccess is emitted.
                        analyticsManager.track(
                            when (transferKind) {
                                TransferKind.DEPOSIT -> DepositCompletedEvent()
                                TransferKind.WITHDRAWAL -> WithdrawalCompletedEvent()
                            }
                        )
                        TransferConfirmationSuccess(result.value)
                    }
                    is ResultError -> {
                        // Takes the first message under the mfaPin key. Example: an mfaPin list
                        // starting with X yields X, while no mfaPin entry yields an empty string.
                        val message = result.errors["mfaPin"]?.get(0) ?: ""
                        TransferConfirmationFail(result.code, result.title, result.detail, message)
                    }
                }
            }
            .toFlowable()
            .startWith(TransferConfirmationInProgress())
    }

    private object SessionCurrencyCombiner : BiFunction<Session, Currency?, Pair<Session, Currency?>> {
        override fun apply(t1: Session, t2: Currency): Pair<Session, Currency?> = Pair(t1, t2)
    }

    /**
     * Maps a creation result to a TransferState. For ResultError only title and detail carry over;
     * the code and field errors are dropped.
     */
    private object TransferResultMapper : Function<Result<BankTransfer>, TransferState> {
        override fun apply(result: Result<BankTransfer>): TransferState {
            return when (result) {
                is Success -> TransferSuccess(result.value)
                is ResultError -> {
                    TransferFail(title = result.title,
                        detail = result.detail)
                }
            }
        }
    }

}
