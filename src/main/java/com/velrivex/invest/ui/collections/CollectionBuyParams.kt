/*
 * Holds the launch arguments for the collection buy screen and turns them into a
 * CollectionViewModel through the activity's presenter lookup under the key
 * "CollectionBuyPresenter". createPresenter joins these stored values with the repositories it is
 * given and with three values read from preferences.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.BooleanPreference2
import com.velrivex.invest.domain.model.LongPreference
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity

class CollectionBuyParams(
        private val guidedExperienceEnabled: Boolean,
        private val balance: RecurringOrderSource?,
        private val ratingDialogViewed: Boolean,
        private val guidedExprienceAmount: String,
        private val collectionId: String
) {
    /**
     * Arguments go to the view model by position and several of them are Booleans or Strings, so
     * swapping two of them still compiles; keep the order in step with CollectionViewModel's
     * constructor.
     */
    fun createPresenter(
            activity: BaseActivity,
            balanceManager: BalanceStreams,
            currencyManager: CurrencyRepository,
            orderManager: OrderManager,
            rateManager: RateRepository,
            transactionManager: TransactionRepository,
            timeoutIntervallMillis: LongPreference,
            customerManager: CustomerEffects,
            preferenceManager: AppPreferencesRepository,
            bankManager: BankEpics,
            collectionManager: CollectionRepository,
            bitcoinBonanzaEnabled: BooleanPreference2
    ): CollectionViewModel = activity.getPresenter("CollectionBuyPresenter") {
        // The preferences are read when this lambda runs, not when createPresenter is called. The
        // rating flag is true whenever any "rating_dialog_viewed_timestamp" value is stored,
        // whatever its value. The interstitial flag is false when its key is absent.
        CollectionViewModel(
                balanceManager,
                currencyManager,
                orderManager,
                rateManager,
                transactionManager,
                timeoutIntervallMillis,
                customerManager,
                preferenceManager.getNullableLong("rating_dialog_viewed_timestamp") != null,
                bankManager,
                preferenceManager.isEnabled(),
                guidedExperienceEnabled,
                balance,
                ratingDialogViewed,
                guidedExprienceAmount,
                collectionId,
                collectionManager,
                bitcoinBonanzaEnabled,
                preferenceManager.getBoolean("recurring_buy_interstitial_viewed", false)
        )
    } as CollectionViewModel
}
