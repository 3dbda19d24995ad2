/*
 * Passes a label pair only when its CharSequence part is non-empty; the String part is ignored.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object NonEmptyLabelFilter : Predicate<Pair<CharSequence, String>> {
    override fun test(newLabel: Pair<CharSequence, String>) = newLabel.first.isNotEmpty()
}
