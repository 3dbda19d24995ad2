/*
 * Passes only states whose error text is non-empty; an empty string means there is no message.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Predicate

internal object NonEmptyMessageFilter : Predicate<BankDetailsUiModel> {
    override fun test(it: BankDetailsUiModel): Boolean {
        return it.error.isNotEmpty()
    }
}
