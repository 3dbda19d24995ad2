/*
 * Declares a single callback, accept, that receives an AllocationsView instance.
 */
package com.velrivex.invest.ui.allocations

interface ActionListener {
    fun accept(view: AllocationsView)
}
