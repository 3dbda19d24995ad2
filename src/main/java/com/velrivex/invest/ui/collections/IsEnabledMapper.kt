package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

/**
 * Emits collectionNotFound, or false while it is still null.
 */
object IsEnabledMapper : Function<CollectionBuyViewModel, Boolean?> {
  override fun apply(vm: CollectionBuyViewModel): Boolean? = vm.collectionNotFound ?: false
}
