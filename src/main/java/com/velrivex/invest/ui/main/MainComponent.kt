/*
 * Injection graph for the main screen, extending ActivityGraph with inject targets for the main
 * activity and its explore, markets and portfolio views.
 */
package com.velrivex.invest.ui.main

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.ui.explore.ExploreView
import com.velrivex.invest.ui.markets.MarketsView
import com.velrivex.invest.ui.portfolio.PortfolioView

interface MainComponent : ActivityGraph {
    fun inject(target: MainActivity)
    fun inject(target: ExploreView)
    fun inject(target: MarketsView)
    fun inject(target: PortfolioView)
}
