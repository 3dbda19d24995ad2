/*
 * Turns bank-related user actions into streams of screen states and keeps the local bank-account
 * repository in step with the remote bank service. Each epic is an RxJava FlowableTransformer: for
 * every incoming action it reads the current session once, calls the service, maps Success or
 * ResultError into that epic's state type, and puts a pending or idle state first. The linking,
 * nickname, relink and ACH epics write a successful result to the repository before they emit it.
 * The query methods read the repository's bankAccounts stream. clearBankAccounts does nothing
 * until it is subscribed.
 */
package com.velrivex.invest.domain.banks

import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.FiatAccountLinkedEvent
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.banks.actions.BankAccountDeletionError
import com.velrivex.invest.domain.banks.actions.BankLinkResult
import com.velrivex.invest.domain.banks.actions.BankResult
import com.velrivex.invest.domain.banks.actions.BankStatusResult
import com.velrivex.invest.domain.banks.actions.CreationFailed
import com.velrivex.invest.domain.banks.actions.CreationIdle
import com.velrivex.invest.domain.banks.actions.CreationInProgress
import com.velrivex.invest.domain.banks.actions.CreationState
import com.velrivex.invest.domain.banks.actions.CreationSuccess
import com.velrivex.invest.domain.banks.actions.DeletionInProgress
import com.velrivex.invest.domain.banks.actions.DeletionState
import com.velrivex.invest.domain.banks.actions.DeletionSuccess
import com.velrivex.invest.domain.banks.actions.FetchFailed
import com.velrivex.invest.domain.banks.actions.FetchInProgress
import com.velrivex.invest.domain.banks.actions.FetchState
import com.velrivex.invest.domain.banks.actions.FetchSuccess
import com.velrivex.invest.domain.banks.actions.FetchUnauthorized
import com.velrivex.invest.domain.banks.actions.LinkBankAccountAction
import com.velrivex.invest.domain.banks.actions.LinkState
import com.velrivex.invest.domain.banks.actions.UpdateBankNicknameAction
import com.velrivex.invest.domain.banks.actions.VerifyBankAction
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.models.settingsBadgeCount
import com.velrivex.invest.domain.order.service.RecurringOrderService
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single

/**
 * Holds no mutable state of its own, so every result comes from the injected session store,
 * service and repositories.
 */
class BankEpics(
    private val bankService: BankService,
    private val bankStore: BankAccountRepository,
    private val sessionStore: SessionStore,
    private val analyticsManager: AnalyticsManager,
    private val orderStore: RecurringOrderService,
) {
    /**
     * Because of flatMap, overlapping actions run at the same time and their states can interleave
     * in one output stream. This is the only epic that checks isSignedIn before calling the
     * service.
     */
    val linkBankAccountEpic = FlowableTransformer<LinkBankAccountAction, CreationState> {
        action ->
        action.flatMap {
            val accountInfo = it.accountInfo
            // take(1) uses only the first session the store emits. Without it, every later session
            // change would repeat the service call and emit more states for the same action.
            sessionStore.observeSession()
                .take(1)
                .flatMapSingle { session ->
                    if (session.isSignedIn) {
                        bankService.addLinkedBankAccount(session, accountInfo)
                            .flatMap { result ->
                                when (result) {
                                    is Success -> {
                                        // Tracking happens as soon as the service reports success,
                                        // before the repository write finishes, so the event is
                                        // recorded even if storing then fails.
                                        analyticsManager.track(FiatAccountLinkedEvent())
                                        // andThen delays CreationSuccess until the repository
                                        // write completes. If the write errors, the error ends the
                                        // stream and no success state is emitted.
                                        bankStore.addBankAccount(result.value)
                                            .andThen(Single.just(result.value))
                                            .map { CreationSuccess(it) as CreationState }
                                    }
                                    is ResultError -> Single.just(
                                        CreationFailed(
                                            result.title,
                                            result.detail,
                                        ),
                                    )
                                }
                            }
                    } else {
                        // When signed out the service is not called, so the subscriber sees
                        // CreationInProgress followed directly by CreationIdle.
                        Single.just<CreationState>(CreationIdle())
                    }
                }
                .startWith(CreationInProgress(accountInfo))
        }
    }

    /**
     * Unlike the link epic there is no isSignedIn check, so the session is passed to the service
     * whatever its state. createOrUpdateBankAccount replaces the stored copy of the renamed
     * account.
     */
    val updateBankNicknameEpic = FlowableTransformer<UpdateBankNicknameAction, BankStatusResult> {
        action ->
        action.flatMap {
            val accountId = it.accountId
            val nickname = it.nickname
            sessionStore.observeSession()
                .take(1)
                .flatMap { session ->
                    bankService.updateBankNickname(session, accountId, nickname)
                        .flatMap { result ->
                            when (result) {
                                is Success -> bankStore.createOrUpdateBankAccount(result.value)
                                    .andThen(Single.just(result.value))
                                    .map {
                                        // The cast widens the type so that both when branches
                                        // produce Single<BankStatusResult>.
                                        BankStatusResult.SuccessStatus(it) as BankStatusResult
                                    }
                                is ResultError -> Single.just(
                                    BankStatusResult.ErrorStatus(
                                        result.title,
                                        result.detail,
                                    ),
                                )
                            }
                        }
                        .toFlowable()
                }
                .startWith(BankStatusResult.PendingStatus())
        }
    }

    /**
     * The two amounts go to the service unchanged. Nothing is written to the repository here, so a
     * stored account keeps its previous data after verification.
     */
    val verifyBankAccountEpic = FlowableTransformer<VerifyBankAction, BankLinkResult> {
        action ->
        action.flatMap {
            val bankAccountId = it.bankAccountId
            val amount1 = it.amount1
            val amount2 = it.amount2
            sessionStore.observeSession()
                .take(1)
                .flatMap { session ->
                    bankService.verifyBankAccount(
                        session,
                        bankAccountId,
                        amount1,
                        amount2,
                    )
                        .map { result ->
                            when (result) {
                                is Success -> BankLinkResult.CompletedLink as BankLinkResult
                                is ResultError -> BankLinkResult.LinkError(
                                    result.title,
                                    result.detail,
                                )
                            }
                        }.toFlowable()
                }
                .startWith(BankLinkResult.PendingLink)
        }
    }

    /**
     * Follows the nickname epic's pattern. A successful relink overwrites the stored account
     * through createOrUpdateBankAccount, and PendingResult is emitted before the session is read.
     */
    val relinkBankAccountEpic =
        FlowableTransformer<com.velrivex.invest.domain.banks.actions.RelinkBankAction, BankResult> {
                action ->
            action.flatMap {
                val accountInfo = it.accountInfo
                sessionStore.observeSession()
                    .take(1)
                    .flatMap { session ->
                        bankService.relinkBankAccount(session, accountInfo)
                            .flatMap { result ->
                                when (result) {
                                    is Success -> bankStore.createOrUpdateBankAccount(result.value)
                                        .andThen(Single.just(result.value))
                                        .map {
                                            BankResult.SuccessResult(it) as BankResult
                                        }
                                    is ResultError -> Single.just(
                                        BankResult.ErrorResult(
                                            result.title,
                                            result.detail,
                                        ),
                                    )
                                }
                            }
                            .toFlowable()
                    }
                    .startWith(BankResult.PendingResult())
            }
        }

    /**
     * Here startWith sits inside the session flatMap, so LinkStarted is emitted only after a
     * session arrives. The link and relink epics emit their pending state before that.
     */
    val publicTokenEpic =
        FlowableTransformer<com.velrivex.invest.domain.banks.actions.PlaidPublicTokenAction, LinkState> {
                action ->
            action.flatMap {
                val accountId = it.accountId
                sessionStore.observeSession()
                    .take(1)
                    .flatMap { session ->
                        bankService
                            .getPublicToken(session, accountId)
                            .map { result ->
                                when (result) {
                                    is Success -> LinkState.LinkSuccess(result.value) as LinkState
                                    is ResultError -> LinkState.LinkError(
                                        result.title,
                                        result.detail,
                                    )
                                }
                            }.toFlowable().startWith(LinkState.LinkStarted())
                    }
            }
        }

    /**
     * Idle, not a pending state, comes first. It is emitted only once a session has arrived and is
     * followed by Success or Error. The repository is not touched.
     */
    val plaidSupportedBankEpic =
        FlowableTransformer<PlaidSupportedBankAction, SupportedBanksResult> {
                action ->
            action.flatMap {
                val routingNumber = it.routingNumber
                sessionStore.observeSession()
                    .take(1)
                    .flatMap { session ->
                        bankService.getPlaidSupportedBank(session, routingNumber)
                            .map { result ->
                                when (result) {
                                    is Success -> SupportedBanksResult.Success(
                                        result.value,
                                    )
                                    is ResultError -> SupportedBanksResult.Error(
                                        result.title,
                                        result.detail,
                                    )
                                }
                            }.toFlowable().startWith(SupportedBanksResult.Idle)
                    }
            }
        }

    /**
     * The service's success value is a pair. The first element is stored as a bank account and the
     * second is the only thing passed on in VerificationResult.Success.
     */
    val addAchBankAccountEpic =
        FlowableTransformer<AddAchBankAction, VerificationResult> { action ->
            action.flatMap {
                // Nothing is emitted before the session arrives, because Idle is added inside this
                // flatMap.
                sessionStore.observeSession().take(1)
                    .flatMap { session ->
                        val routingNumber = it.routingNumber
                        // it still refers to the outer action, since the inner lambda names its
                        // parameter session.
                        val accountNumber = it.accountNumber
                        bankService
                            .addAchBankAccount(session, routingNumber, accountNumber)
                            .flatMap { result ->
                                when (result) {
                                    is Success -> bankStore
                                        .addBankAccount(result.value.first)
                                        .andThen(
                                            Single.just(
                                                VerificationResult.Success(
                                                    result.value.second,
                                                ) as VerificationResult,
                                            ),
                                        )

                                    is ResultError -> Single.just(
                                        VerificationResult.Error(
                                            result.title,
                                            result.detail,
                                        ),
                                    )
                                }
                            }.toFlowable()
                            .startWith(VerificationResult.Idle)
                    }
            }
        }

    /**
     * Any non-Success result becomes an empty list, so a failed request looks the same as an
     * account with no recurring orders. Emits exactly one list per subscription.
     */
    fun getRecurringOrders(accountId: String): Flowable<List<RecurringOrder>> =
        sessionStore.observeSession()
            .take(1)
            .flatMap { session ->
                bankService.getRecurringOrdersForAccount(session, accountId)
                    .map {
                        // The else branch covers ResultError without naming it, so any other
                        // result type also maps to empty.
                        when (it) {
                            is Success -> it.value
                            else -> listOf()
                        }
                    }.toFlowable()
            }

    /**
     * Local cleanup runs only after the service confirms the removal. Deleting the stored account
     * and cancelling the given recurring orders are merged, so they run concurrently. Both must
     * complete before DeletionSuccess. If either fails, the stream ends with an error instead.
     */
    fun removeBankAccount(
        accountId: String,
        recurringOrdersToDelete: List<String>,
    ): Flowable<DeletionState> {
        // DeletionInProgress is added inside the flatMap, so it appears only after the session has
        // been read.
        return sessionStore.observeSession()
            .take(1)
            .flatMap { session ->
                bankService.removeLinkedBankAccount(session, accountId)
                    .flatMap { result ->
                        when (result) {
                            is Success -> Completable.merge(
                                listOf(
                                    bankStore.deleteBankAccountById(accountId),
                                    orderStore.cancelRecurringOrders(recurringOrdersToDelete),
                                ),
                            )
                                .hide()
                                .andThen(
                                    Single.just<DeletionState>(DeletionSuccess()),
                                )
                            is ResultError -> Single.just(
                                BankAccountDeletionError(
                                    result.title,
                                    result.detail,
                                ),
                            )
                        }
                    }
                    .toFlowable()
                    .startWith(DeletionInProgress())
            }
    }

    /**
     * Unlike the epics, the result keeps emitting as long as the repository stream for this id
     * does, so later changes to the stored account produce new states. Nothing here asks the
     * service for the account.
     */
    fun fetchBankAccount(id: String): Flowable<FetchState> {
        return sessionStore.observeSession()
            .take(1)
            .flatMap { session ->
                if (session.isSignedIn) {
                    // Each emission from the repository is an optional value. An absent account
                    // maps to FetchFailed but does not end the stream.
                    bankStore.getBankAccount(id)
                        .map {
                            if (it.isPresent) {
                                // orThrow is reached only after isPresent was checked on the same
                                // value.
                                FetchSuccess(it.orThrow)
                            } else {
                                // FetchFailed takes no arguments, so a missing account cannot be
                                // told apart from the error case handled by onErrorReturn below.
                                FetchFailed()
                            }
                        }
                } else {
                    // The literal message is all the subscriber gets. The repository is not read
                    // when signed out.
                    Flowable.just(FetchUnauthorized("UnAuthorized"))
                }
            }.onErrorReturn { FetchFailed() }
            .startWith(FetchInProgress(id))
    }

    // Clears the stored accounts each time the session stops being fully signed in.
    fun clearBankAccounts(): Completable =
        sessionStore
            .observeSession()
            .distinctUntilChanged { session -> session.isFullySignedIn }
            .filter { !it.isFullySignedIn }
            .switchMapCompletable { bankStore.clearBankAccounts() }

    /**
     * Exposes the repository stream directly. Every query method below is derived from it and so
     * updates whenever the stored list changes.
     */
    fun bankAccounts(): Flowable<List<BankAccount>> =
        bankStore.bankAccounts

    /**
     * Keeps only accounts whose canDeposit is true. An empty stored list, or one with no
     * depositable accounts, emits an empty list.
     */
    fun depositableBankAccounts(): Flowable<List<BankAccount>> {
        return bankAccounts()
            .map { it.filter { account -> account.canDeposit } }
    }

    /**
     * Reads the repository directly rather than through bankAccounts(). An empty list maps to
     * false.
     */
    fun hasBankAccounts(): Flowable<Boolean> =
        bankStore.bankAccounts
            .map { it.isNotEmpty() }

    /**
     * The badge is shown when settingsBadgeCount, called with both flags true, counts more than
     * zero. It is recomputed on every list emission.
     */
    fun hasSettingsBadge(): Flowable<Boolean> {
        return bankAccounts()
            .map {
                // A count of zero or less gives false.
                it.settingsBadgeCount(true, true) > 0
            }
    }
}
