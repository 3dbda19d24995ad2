/*
 * Singleton markets edit action that carries no data.
 */
package com.velrivex.invest.ui.markets.edit

internal object DiscardAction : MarketsEditAction()
