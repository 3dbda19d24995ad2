/*
 * Supplies the card presenter by asking the activity for one under a fixed key, with a factory
 * that builds it from OrderManager and the account id, then casting the result.
 */
package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module class UpcomingTransactionCardViewModule {
    @SubgraphQualifier @Provides fun provideUpcomingTransactionCardPresenter(activity: BaseActivity, orderManager: OrderManager, @Named("account") accountId: String?) : UpcomingTransactionCardPresenter {
        return activity.getPresenter("UpcomingTransactionCardViewModule") { UpcomingTransactionCardPresenter(orderManager, accountId) } as UpcomingTransactionCardPresenter
    }
}
