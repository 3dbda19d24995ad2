/*
 * Passes a view model only when standardFrequency is set and it has both a collection and a
 * created recurring order.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object ReadyOrderFilter : Predicate<CollectionBuyViewModel> {
    override fun test(vm: CollectionBuyViewModel): Boolean = vm.standardFrequency && vm.collection != null && vm.createdRecurringOrder != null
}
