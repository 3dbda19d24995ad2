/*
 * Declares a single callback that receives an AssetsView to act on.
 */
package com.velrivex.invest.ui.markets.details.assets

interface EventHandler {
    fun handle(view: AssetsView)
}
