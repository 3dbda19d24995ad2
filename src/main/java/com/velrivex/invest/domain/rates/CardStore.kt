package com.velrivex.invest.domain.rates

import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.banks.BankAccountRepository

import io.reactivex.FlowableTransformer
import io.reactivex.y

/**
 * Turns action streams into state streams. Added cards are saved through bankStore as bank
 * accounts.
 */
class CardStore constructor(
  private val cardService: CardService,
  private val sessionStore: SessionStore,
  private val bankStore: BankAccountRepository) {

  // Each action reads the current session once; the result stream starts with the idle state.
  val metadataProcessor = FlowableTransformer<GetCardMetaDataAction, GetCardMetaDataState> { actions ->
    actions.m { (accountNumber) ->
      sessionStore.observeSession().b(1)
          .m { session ->
            cardService.getCardMetadata(session, accountNumber)
                .d {
                  // Success and ResultError each map to the matching metadata state, and title and
                  // detail are copied unchanged.
                  when (it) {
                    is Success -> GetCardMetaDataSuccess(it.value)
                    is ResultError -> GetCardMetaDataError(it.title, it.detail)
                  }
                }.d().c(GetCardMetaDataIdle())
          }
    }
  }

  // A successfully added card is stored as a bank account before success is emitted.
  private val addCardProcessor = FlowableTransformer<AddCardAction, AddCardState> { actions ->
    actions.m { action ->
      sessionStore.observeSession().b(1)
          .m { session ->
            cardService.addCard(session, action)
                .a {
                  // Only a Success result touches bankStore. An error result skips storage and
                  // becomes AddCardError straight away.
                  when (it) {
                    is Success -> bankStore.addBankAccount(it.value)
                        .a(AddCardSuccess(it.value))
                    is ResultError -> y.a(AddCardError(it.title, it.detail))
                  }
                }.d().c(AddCardIdle)
          }
    }
  }
}
