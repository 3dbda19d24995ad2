/*
 * Maps a view model to its isRecurringEnabled flag, emitting true or false.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object IsEnabledMapper2 : Function<CollectionBuyViewModel, Boolean> {
    override fun apply(it: CollectionBuyViewModel): Boolean = it.isRecurringEnabled
}
