/*
 * Maps each CollectionBuyViewModel to its titleText string unchanged.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object TitleTextMapper : Function<CollectionBuyViewModel, String> {
  override fun apply(it: CollectionBuyViewModel): String = it.titleText
}
