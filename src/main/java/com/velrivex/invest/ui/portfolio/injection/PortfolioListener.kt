package com.velrivex.invest.ui.portfolio.injection

interface PortfolioListener {
    fun injectScreen(event: CompleteProfileView)
}
