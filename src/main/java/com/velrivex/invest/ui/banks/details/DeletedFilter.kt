/*
 * Identity predicate that passes only true values, here a finished deletion.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Predicate

internal object DeletedFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
