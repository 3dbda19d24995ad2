/*
 * Three possible outcomes of a bank link: completed, pending, or an error with default text.
 */
package com.velrivex.invest.domain.banks.actions

sealed class BankLinkResult {
    object CompletedLink : BankLinkResult()
    data class LinkError(val title: String = "Error", val detail: String = "Something went wrong") : BankLinkResult()
    object PendingLink : BankLinkResult()
}
