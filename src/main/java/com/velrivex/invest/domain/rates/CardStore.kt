/*
 * Turns streams of card actions into streams of states for the caller to render. For each action,
 * a processor takes one session from SessionStore, calls CardService, and maps a Success or a
 * ResultError to a state. Because of switchMap, a newer action unsubscribes the request still
 * running for an older one, so only the latest action's states reach the output. Adding a card
 * also writes the returned account through BankAccountRepository.
 */
package com.velrivex.invest.domain.rates

import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.banks.BankAccountRepository

import io.reactivex.FlowableTransformer
import io.reactivex.Single

class CardStore constructor(
  private val cardService: CardService,
  private val sessionStore: SessionStore,
  private val bankStore: BankAccountRepository) {

  // Each action reads the current session once; the result stream starts with the idle state.
  val metadataProcessor = FlowableTransformer<GetCardMetaDataAction, GetCardMetaDataState> { actions ->
    actions.switchMap { (accountNumber) ->
      sessionStore.observeSession().take(1)
          .switchMap { session ->
            cardService.getCardMetadata(session, accountNumber)
                .map {
                  // The when covers only Success and ResultError, and an error's title and detail
                  // pass through unchanged.
                  when (it) {
                    is Success -> GetCardMetaDataSuccess(it.value)
                    is ResultError -> GetCardMetaDataError(it.title, it.detail)
                  }
                }.toFlowable().startWith(GetCardMetaDataIdle())
          }
    }
  }

  // A successfully added card is stored as a bank account before success is emitted.
  val addCardProcessor = FlowableTransformer<AddCardAction, AddCardState> { actions ->
    actions.switchMap { action ->
      sessionStore.observeSession().take(1)
          .switchMap { session ->
            cardService.addCard(session, action)
                .flatMap {
                  // Success waits for addBankAccount to complete; if that save fails, its error
                  // ends the stream and no AddCardSuccess is emitted.
                  when (it) {
                    is Success -> bankStore.addBankAccount(it.value)
                        .toSingleDefault(AddCardSuccess(it.value))
                    is ResultError -> Single.just(AddCardError(it.title, it.detail))
                  }
                }.toFlowable().startWith(AddCardIdle)
          }
    }
  }
}
