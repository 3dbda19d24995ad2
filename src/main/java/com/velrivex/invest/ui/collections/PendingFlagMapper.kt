/*
 * Maps a view model to its retryInProgress flag as a Boolean.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object PendingFlagMapper : Function<CollectionBuyViewModel, Boolean> {
    override fun apply(it: CollectionBuyViewModel): Boolean = it.retryInProgress
}
