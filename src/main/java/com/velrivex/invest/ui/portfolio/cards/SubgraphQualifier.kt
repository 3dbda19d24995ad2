package com.velrivex.invest.ui.portfolio.cards

import javax.inject.Scope

/**
 * Scope of the upcoming-transactions card's graph.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SubgraphQualifier
