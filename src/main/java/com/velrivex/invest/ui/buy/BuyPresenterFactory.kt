/*
 * Holds the currency code, order side, basic-buy flag and optional funding source, and combines
 * them with the passed-in managers and two stored preferences to build a BuyPresenter.
 * createPresenter hands a builder lambda to the activity's getPresenter under the key
 * "BuyPresenter" and casts whatever comes back.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.BooleanPreference2
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.domain.quote.GetAvailableBalanceUseCase
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity

internal class BuyPresenterFactory(
    private val cryptoCurrencyCode: String,
    private val orderSide: OrderSide,
    private val buyBasicEnabled: Boolean,
    private val fundingSource: RecurringOrderSource?
) {
    /**
     * The as cast throws ClassCastException if getPresenter returns an object that is not a
     * BuyPresenter.
     */
    fun createPresenter(
        activity: BaseActivity,
        balanceManager: BalanceStreams,
        currencyManager: CurrencyRepository,
        orderManager: OrderManager,
        quoteManager: GetAvailableBalanceUseCase,
        rateManager: RateRepository,
        transactionManager: TransactionRepository,
        customerManager: CustomerEffects,
        preferenceManager: AppPreferencesRepository,
        bankManager: BankEpics,
        bitcoinBonanzaEnabled: BooleanPreference2
    ) = activity.getPresenter("BuyPresenter") {
        // Arguments are positional and must follow BuyPresenter's constructor order. The
        // recurring-interstitial flag and buyBasicEnabled are adjacent Booleans, so swapping them
        // would still compile. The rating flag is true whenever any timestamp is stored, and the
        // interstitial flag falls back to false.
        BuyPresenter(
            orderSide,
            balanceManager,
            currencyManager,
            cryptoCurrencyCode,
            orderManager,
            quoteManager,
            rateManager,
            transactionManager,
            customerManager,
            preferenceManager.getNullableLong("rating_dialog_viewed_timestamp") != null,
            bankManager,
            preferenceManager.getBoolean("recurring_buy_interstitial_viewed", false),
            buyBasicEnabled,
            fundingSource,
            bitcoinBonanzaEnabled
        )
    } as BuyPresenter
}
