package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.ui.CurrencyIconView

// The buy form's currency icon is a CurrencyIconView; the screen sets it by this name.
internal fun CurrencyIconView.setCurrency(currency: Currency) = setCurrencyIcon(currency)
