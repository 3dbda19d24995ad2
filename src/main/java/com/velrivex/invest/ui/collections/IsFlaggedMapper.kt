/*
 * Maps a view model to its standardFrequency flag as a plain Boolean.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object IsFlaggedMapper : Function<CollectionBuyViewModel, Boolean> {
    override fun apply(it: CollectionBuyViewModel): Boolean = it.standardFrequency
}
