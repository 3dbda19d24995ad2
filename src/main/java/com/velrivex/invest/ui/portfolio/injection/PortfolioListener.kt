/*
 * One callback that receives a CompleteProfileView, for injecting its dependencies.
 */
package com.velrivex.invest.ui.portfolio.injection

interface PortfolioListener {
    fun onEvent(event: CompleteProfileView)
}
