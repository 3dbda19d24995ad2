/*
 * Builds the transaction detail screen's state by folding a stream of events through a reducer.
 * The external events are a single request to load the transaction by id plus the user's base
 * currency, or USD when none is set. The event mapper waits for a loaded transaction, then follows
 * the currency of its amount. The reducer copies each event's payload into the matching view model
 * field.
 */
package com.velrivex.invest.ui.transactions.detail

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.transactions.GetTransactionAction
import com.velrivex.invest.domain.transactions.GetTransactionSuccess
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class TransactionDetailPresenter(
  private val transactionId: String,
  private val transactionManager: TransactionRepository,
  val currencyManager: CurrencyRepository
) : BasePresenter<MviView<TransactionDetailsViewModel>, TransactionDetailsViewModel>() {

  init {
    // This runs in init so the state stream is wired as soon as the presenter exists. The
    // overrides it uses read only constructor properties, which are already set at that point.
    bindStates()
  }

  override fun initialState() = TransactionDetailsViewModel()

  override fun externalEvents(): Flowable<Any> =
    Flowable.merge(
      Flowable.just(GetTransactionAction(transactionId))
        .compose(transactionManager.getTransactionActions()),

      currencyManager.streamCurrencyOrUsd()
        .map { currency -> BaseCurrencyChangedEvent(currency) }
    )

  override fun eventMapper() = FlowableTransformer<Any, Any> { events: Flowable<Any> ->
    // Once the transaction is loaded, follow the currency it is denominated in.
    val currencyChanges = FlowableTransformer<GetTransactionSuccess, CurrencyChangedEvent> { getItemsSuccesses: Flowable<GetTransactionSuccess> ->
      getItemsSuccesses.switchMap(Function { currentItems: GetTransactionSuccess ->
        currencyManager.streamCurrency(currentItems.transaction.amount.currency)
            .map { currency -> CurrencyChangedEvent(currency) }
      })
    }
    // publish shares one subscription to the events between both branches, so the transaction load
    // runs once. The original events still flow through unchanged. When a newer load succeeds, the
    // older currency stream is dropped.
    events.publish(Function<Flowable<Any>, Flowable<Any>> { innerEvents: Flowable<Any> ->
      Flowable.merge(
        innerEvents.ofType(
          GetTransactionSuccess::class.java
        ).compose(currencyChanges),
        innerEvents
      )
    })
  }

  override fun reducer() = BiFunction<TransactionDetailsViewModel, Any, TransactionDetailsViewModel> { previousState, event ->
      when (event) {
          is CurrencyChangedEvent -> previousState.copy(currency = event.currency)
          is GetTransactionSuccess -> previousState.copy(transaction = event.transaction)
          is BaseCurrencyChangedEvent -> previousState.copy(baseCurrency = event.currency)
          else -> previousState
      }
      }

  data class CurrencyChangedEvent(val currency: Currency) : UiEvent
  data class BaseCurrencyChangedEvent(val currency: Currency) : UiEvent
}
