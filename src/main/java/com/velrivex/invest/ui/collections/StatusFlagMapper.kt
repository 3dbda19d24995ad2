/*
 * Maps a view model to its confirmInProgress flag as a Boolean.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object StatusFlagMapper : Function<CollectionBuyViewModel, Boolean> {
    override fun apply(it: CollectionBuyViewModel): Boolean = it.confirmInProgress
}
