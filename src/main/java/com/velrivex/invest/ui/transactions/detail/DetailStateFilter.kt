/*
 * Lets only view models whose isLoaded flag is true through an RxJava filter.
 */
package com.velrivex.invest.ui.transactions.detail

import io.reactivex.functions.Predicate

internal object DetailStateFilter: Predicate<TransactionDetailsViewModel>{
    override fun test(it: TransactionDetailsViewModel): Boolean {
        return it.isLoaded
    }
}
