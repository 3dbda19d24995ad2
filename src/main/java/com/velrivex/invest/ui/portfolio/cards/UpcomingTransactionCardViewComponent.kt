package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.component.ActivityGraph
import dagger.Component

/**
 * BaseActivity, OrderManager and the account id must come from ActivityGraph, since the
 * module provides only the presenter.
 */
@SubgraphQualifier @Component(dependencies = [ActivityGraph::class], modules = [UpcomingTransactionCardViewModule::class])
interface UpcomingTransactionCardViewComponent {
    fun inject(upcomingTransactionCardView: UpcomingTransactionCardView)
}
