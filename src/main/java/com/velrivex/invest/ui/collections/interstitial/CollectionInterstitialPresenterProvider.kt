/*
 * Obtains the interstitial presenter through the activity, holding the two identifiers until the
 * repositories are supplied at creation time.
 */
package com.velrivex.invest.ui.collections.interstitial

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.ui.BaseActivity

class CollectionInterstitialPresenterProvider(private val collectionId: String?,
                                              private val starterCollectionKey: String?) {
    fun createPresenter(activity: BaseActivity,
                        collectionManager: CollectionRepository,
                        bankManager: BankEpics,
                        balanceManager: BalanceStreams,
                        sessionManager: SessionController,
                        currencyManager: CurrencyRepository): CollectionInterstitialPresenter {

        // The string key and a factory lambda go to getPresenter; the lambda builds a presenter
        // from the stored identifiers and the given repositories. The result is cast, so anything
        // else returned under that key throws ClassCastException.
        return activity.getPresenter("CollectionInterstitialPresenter") {
            CollectionInterstitialPresenter(
                    collectionId,
                    starterCollectionKey,
                    collectionManager,
                    bankManager,
                    balanceManager,
                    sessionManager,
                    currencyManager)
        } as CollectionInterstitialPresenter
    }
}
