/*
 * Connects the local transaction store, the remote transaction service, a live transaction socket,
 * the session store and the TRANSACTIONS sync flag, and exposes the results as RxJava streams.
 * Reads come from the local store, and list views join it with currencies through PortfolioUtils.
 * Writes come from the sync and refresh methods, which fetch for fully signed-in sessions, map the
 * service models with the currency store and save them, so readers pick up changes through the
 * store's streams. The availability streams return a three-way Optional: false when not fully
 * signed in, empty while transactions are unsynced, otherwise whether matching data exists.
 */
package com.velrivex.invest.domain.transactions

import android.annotation.SuppressLint
import com.velrivex.invest.domain.DataStatusStore
import com.velrivex.invest.domain.DataType
import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.statement.RequestStatementAction
import com.velrivex.invest.domain.statement.RequestStatementError
import com.velrivex.invest.domain.statement.RequestStatementIdle
import com.velrivex.invest.domain.statement.RequestStatementLoading
import com.velrivex.invest.domain.statement.RequestStatementResult
import com.velrivex.invest.domain.transactions.model.ServiceTransaction
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.domain.transactions.repository.TransactionListener
import com.velrivex.invest.domain.transactions.repository.TransactionStore
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class TransactionRepository(private val transactionStore: TransactionStore,
                            private val transactionService: com.velrivex.invest.domain.transactions.repository.TransactionRepository,
                            private val transactionSocket: TransactionListener,
                            private val currencyStore: CurrencyLocalStore,
                            private val sessionStore: SessionStore,
                            private val dataStateManager: DataStatusStore,
                            private val orderManager: OrderManager) {

    /**
     * Turns each lookup action into a stream of states. The store stream is watched for the whole
     * subscription, so a transaction saved later by any other path also produces a success state.
     */
    @SuppressLint("CheckResult")
    private val transactionActions = FlowableTransformer<GetTransactionAction, GetTransactionState> { actions ->
        actions.flatMap { action ->
            val transactionId = action.transactionId

            transactionStore.getTransactionById(transactionId).flatMap {
                // A stored value becomes a success state straight away, with no loading state and
                // no network call.
                if (it.isPresent) Flowable.just<GetTransactionState>(GetTransactionSuccess(it.orThrow))
                else {
                    // When the store has no value, this emits loading and then any error from the
                    // service. A successful fetch saves the transaction, and its success state
                    // then comes through the present branch above.
                    fetchTransactionFromService(transactionId).map {
                        when (it) {
                            is Success -> GetTransactionSuccess(it.value)
                            is ResultError -> GetTransactionError(it.title, it.detail)
                        }
                    }.toFlowable().startWith(GetTransactionLoading())
                }
            }
        }
    }

    /**
     * Each statement action reads only the current session and does not follow later session
     * changes, then requests a yearly or non-yearly statement. Loading is emitted first. Because
     * of flatMap, overlapping actions run side by side and their states interleave.
     */
    private val statementActions = FlowableTransformer<RequestStatementAction, RequestStatementResult> { actions ->
        actions.flatMap { action ->

            sessionStore.observeSession().take(1).concatMap {
                transactionService.getTransactionStatement(it, action.isYearly).map {
                    // A successful request goes back to the idle state, so the result carries no
                    // statement data.
                    when (it) {
                        is Success -> RequestStatementIdle
                        is ResultError -> RequestStatementError(it.title, it.detail)
                    }
                }.toFlowable()
            }.startWith(RequestStatementLoading)
        }
    }

    fun getTransactionActions() = transactionActions
    fun getStatementActions() = statementActions

    /**
     * Re-emits the count on every store emission, with currencyCode passed to the store as the
     * filter.
     */
    fun countTransactions(currencyCode: String?): Flowable<Int> {
        return transactionStore.streamTransactions(currencyCode).map { it.size }
    }

    /**
     * combineLatest emits only after both currencies and transactions have emitted once, and then
     * again whenever either changes. The store query is limited to 5 transactions.
     */
    fun streamRecentTransactionItems(accountId: String?): Flowable<List<TransactionListItem>> {
        return Flowable.combineLatest(
                currencyStore.streamCurrencies(),
                transactionStore.streamTransactions(accountId, 5),
                BiFunction { currencies: List<Currency>, transactions: List<Transaction> ->
                    return@BiFunction PortfolioUtils.toTransactionListItems(transactions, currencies)
                }
        )
    }

    fun streamTransactionListItems(accountId: String? = null): Flowable<List<TransactionListItem>> {
        return Flowable.combineLatest(
                currencyStore.streamCurrencies(),
                transactionStore.streamTransactions(accountId),
                BiFunction { currencies: List<Currency>, transactions: List<Transaction> ->
                    return@BiFunction PortfolioUtils.toTransactionListItems(transactions, currencies)
                }
        )
    }

    /**
     * Lookups that find nothing are dropped rather than ending the stream, so subscribers see only
     * present transactions and keep waiting for later ones.
     */
    fun streamTransaction(transactionId: String): Flowable<Transaction> {
        return transactionStore.getTransactionById(transactionId)
                .flatMap { if (it.isPresent) Flowable.just(it.orThrow) else Flowable.empty() }
    }

    fun streamTransactionsAvailable(accountId: String? = null): Flowable<Optional<Boolean>> {

        // distinctUntilChanged stops repeated sessions or flags from restarting the inner stream.
        // switchMap drops the previous inner stream whenever either input changes.
        return Flowable.combineLatest(
                sessionStore.observeSession().distinctUntilChanged(),
                dataStateManager.observeDataStatus(DataType.TRANSACTIONS).distinctUntilChanged(),
                BiFunction { session: Session, isSynced: Boolean -> Pair(session, isSynced) }
        ).switchMap {
            when {
                !it.first.isFullySignedIn -> Flowable.just(Optional(false))
                // An empty Optional means the answer is unknown until the TRANSACTIONS status
                // reports synced.
                !it.second -> Flowable.just(Optional<Boolean>(null))
                else -> streamTransactionListItems(accountId).map {
                    Optional(it.isNotEmpty())
                }
            }
        }
    }


    fun hasTransactions(): Flowable<Boolean> {
        return transactionStore.streamAllTransactions().map { it.isNotEmpty() }
    }

    /**
     * Runs one sync pipeline per fully signed-in session. A new session cancels the previous
     * session's fetch and socket subscription through switchMap.
     */
    fun syncTransactions(): Completable {
        // The sync flag is cleared before fetching, so the availability streams report unknown
        // until the first batch is saved.
        return sessionStore.observeSession().filter { it.isFullySignedIn }
                .switchMap { session ->

                    dataStateManager.setDataStatus(DataType.TRANSACTIONS, false)

                    if (session.isFullySignedIn) {

                        // A failed fetch becomes an empty list. That list is still mapped and
                        // saved, and it still marks the data as synced.
                        val transactions = transactionService.getTransactions(session)
                                .map { if (it is Success) it.value else emptyList() }
                                .toFlowable()

                        // Each pushed transaction is wrapped as a one-item list, so it follows the
                        // same map-and-save path as the full fetch.
                        val transaction = transactionSocket.listenToTransactions().map { listOf(it) }

                        Flowable.merge(transactions, transaction)

                    } else {
                        dataStateManager.setDataStatus(DataType.TRANSACTIONS, true)

                        transactionStore.clearTransactions().toFlowable<List<ServiceTransaction>>()
                    }
                }
                .flatMap { transactions -> PortfolioUtils.mapServiceTransactions(transactions, currencyStore) }
                .flatMapCompletable { transactions ->
                    dataStateManager.setDataStatus(DataType.TRANSACTIONS, true)

                    // The flag is set to synced before the save Completable runs, on every batch
                    // including socket updates.
                    transactionStore.saveTransactions(transactions)
                }
    }

    /**
     * Fetches once for each fully signed-in session. It leaves the sync flag alone and has no
     * socket. Because of flatMap, a fetch for an earlier session is not cancelled when a new
     * session arrives.
     */
    fun refreshTransactions(): Completable {
        return sessionStore.observeSession().filter { it.isFullySignedIn }
                .flatMap { session ->
                    if (session.isFullySignedIn) {

                        transactionService.getTransactions(session)
                                .map { if (it is Success) it.value else emptyList() }
                                .toFlowable()

                    } else {
                        transactionStore.clearTransactions().toFlowable<List<ServiceTransaction>>()
                    }
                }
                .flatMap { transactions -> PortfolioUtils.mapServiceTransactions(transactions, currencyStore) }
                .flatMapCompletable { transactions ->
                    transactionStore.saveTransactions(transactions)
                }
    }

    /**
     * Polls the service for the current signed-in session. The retry transformer keeps the fetch
     * going, and switchMap stops polling for a session once another one is emitted.
     */
    fun syncTransactionsEvery(seconds: Int): Completable {
        return sessionStore.observeSession().filter { it.isFullySignedIn }
                .switchMap { session ->
                    if (session.isFullySignedIn) {

                        // With seconds = 30, the request runs, completes, waits 30 s and runs
                        // again. A thrown error also waits 30 s before it is tried again. A Result
                        // error is not thrown; it is saved as an empty list.
                        transactionService.getTransactions(session)
                                .map { if (it is Success) it.value else emptyList() }
                                .toFlowable()
                                .compose(createRetryTransformer<List<ServiceTransaction>>(seconds, TimeUnit.SECONDS))

                    } else {
                        transactionStore.clearTransactions().toFlowable<List<ServiceTransaction>>()
                    }
                }
                .flatMap { transactions -> PortfolioUtils.mapServiceTransactions(transactions, currencyStore) }
                .flatMapCompletable { transactions ->
                    transactionStore.saveTransactions(transactions)
                }
    }

    /**
     * repeatWhen delays the completion signal and retryWhen delays the error signal, and each
     * delayed signal resubscribes upstream. Neither has a stop condition, so the loop runs until
     * it is disposed.
     */
    private fun <T> createRetryTransformer(delay: Int, unit: TimeUnit): FlowableTransformer<T, T> = FlowableTransformer { flowable ->
        flowable.repeatWhen { it.delay(delay.toLong(), unit) }
                .retryWhen { it.delay(delay.toLong(), unit) }
    }

    fun streamOrderTransactionsAvailable(accountId: String?): Flowable<Optional<Boolean>> {
        // Both inputs must be known. For example, true with false gives Optional(true), and false
        // with empty gives empty, even though the other side alone could decide nothing yet.
        return Flowable.combineLatest(
                streamTransactionsAvailable(accountId),
                orderManager.streamRecurringOrdersPresent(accountId),
                BiFunction { t1: Optional<Boolean>, t2: Optional<Boolean> ->

                    if (t1.isPresent && t2.isPresent) Optional(t1.orThrow or t2.orThrow)
                    else Optional<Boolean>(null)

                }
        )
    }

    /**
     * Uses the same sign-in and sync gating as streamTransactionsAvailable, but the final check
     * counts only completed transactions from the store.
     */
    fun streamStatementsAvailable(): Flowable<Optional<Boolean>> {

        return Flowable.combineLatest(
                sessionStore.observeSession().distinctUntilChanged(),
                dataStateManager.observeDataStatus(DataType.TRANSACTIONS).distinctUntilChanged(),
                BiFunction { session: Session, isSynced: Boolean -> Pair(session, isSynced) }

        ).switchMap {

            when {
                !it.first.isFullySignedIn -> Flowable.just(Optional(false))

                !it.second -> Flowable.just(Optional<Boolean>(null))

                else -> transactionStore.streamCompletedTransactions().map {
                    Optional(it.isNotEmpty())
                }
            }
        }
    }

    private fun fetchTransactionFromService(transactionId: String): Single<Result<Transaction>> {

        // Uses the first session only. singleOrError fails if the session stream completes without
        // one, or if take(1) somehow yields more than one item.
        return sessionStore.observeSession()
                .take(1)
                .singleOrError()
                .flatMap { session ->

                    transactionService.getTransaction(session, transactionId).flatMap {
                        // On success the mapped transaction is saved, and the Single then never
                        // emits. Callers get only the error result, or nothing at all.
                        if (it is Success) {
                            PortfolioUtils.mapServiceTransactions(listOf(it.value), currencyStore)
                                    .flatMapCompletable { transactions -> transactionStore.saveTransactions(transactions) }
                                    .toSingleDefault(it)
                                    // the saved transaction reaches subscribers through the store's stream
                                    .flatMap { Single.never<Result<Transaction>>() }
                        } else Single.just<Result<Transaction>>(ResultError())
                    }
                }
    }
}
