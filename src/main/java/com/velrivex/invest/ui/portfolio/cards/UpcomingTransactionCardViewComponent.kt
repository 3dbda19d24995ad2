package com.velrivex.invest.ui.portfolio.cards

import dagger.Component

/**
 * BaseActivity, OrderManager and the account id must come from ActivityComponentTwo, since the
 * module provides only the presenter.
 */
@SubgraphQualifier @Component(dependencies = [ActivityComponentTwo::class], modules = [UpcomingTransactionCardViewModule::class])
interface UpcomingTransactionCardViewComponent {
    fun inject(upcomingTransactionCardView: UpcomingTransactionCardView)
}
