/*
 * Defines the three requests the markets list can be sent: reset, load and refresh.
 */
package com.velrivex.invest.domain.market.action

sealed class MarketsAction {
    object Reset : MarketsAction()
    object Load : MarketsAction()
    object Refresh : MarketsAction()
}
