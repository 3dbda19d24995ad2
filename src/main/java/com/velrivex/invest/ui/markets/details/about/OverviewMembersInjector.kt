/*
 * Contract for injecting dependencies into the fields of an OverviewView.
 */
package com.velrivex.invest.ui.markets.details.about

interface OverviewMembersInjector {
    fun inject(instance:OverviewView)
}
