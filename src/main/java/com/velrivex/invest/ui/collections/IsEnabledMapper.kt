package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

/**
 * Emits collectionNotFound, which can be null, true or false.
 */
object IsEnabledMapper : Function<CollectionBuyViewModel, Boolean?> {
  override fun apply(vm: CollectionBuyViewModel): Boolean? = vm.collectionNotFound
}
