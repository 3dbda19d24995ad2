/*
 * Remote card operations, a metadata lookup and adding a card, each returning one Result that is
 * either a success value or an error.
 */
package com.velrivex.invest.domain.rates

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.CardMetaData
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single

interface CardService {
  fun getCardMetadata(session: Session, accountNumber: String):
      Single<Result<CardMetaData>>

  fun addCard(session: Session, action: AddCardAction):
      Single<Result<BankAccount>>
}
