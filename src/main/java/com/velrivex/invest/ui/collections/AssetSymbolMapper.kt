/*
 * Maps a view model to its collection's key, and throws if collection is null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object AssetSymbolMapper : Function<CollectionBuyViewModel, String> {
    override fun apply(it: CollectionBuyViewModel): String = it.collection!!.collectionKey
}
