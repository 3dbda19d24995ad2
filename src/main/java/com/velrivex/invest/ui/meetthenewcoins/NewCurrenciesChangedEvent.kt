/*
 * Carries one sorted currency list from the combined stream to the reducer.
 */
package com.velrivex.invest.ui.meetthenewcoins

import com.velrivex.invest.domain.currency2.Currency as Currency2

data class NewCurrenciesChangedEvent(val currencies: List<Currency2>) : MeetTheNewCoinsAction()
