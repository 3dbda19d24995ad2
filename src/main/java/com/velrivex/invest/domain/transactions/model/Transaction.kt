/*
 * Immutable record of one transaction's amounts, dates, status and counterparty; the derived flags
 * and strings below are recomputed from these fields on every read.
 */
package com.velrivex.invest.domain.transactions.model

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Profile
import java.util.Date

data class Transaction (
    val id: String,
    val kind : TransactionKind,
    val status: TransactionStatus,
    val transactedAt: Date?,
    val updatedAt: Date?,
    val fiatCompleteDate: Date?,
    val amount: Money,
    val equivalent: Money,
    val fees: Money,
    val exchangeRate: Money?,
    val fiatAccountDescription: String?,
    val infoDetails: String?,
    val recurringOrderId: String?,
    val otherCustomer: Profile?,
    val activityMethod: TransactionMethod,
    val sendAddressDescription: String
)  {
    val isFromRecurringOrder get() = !recurringOrderId.isNullOrBlank()

    /**
     * Only a RECEIVE with method GIFT counts, so any other kind with GIFT is false.
     */
    val isGift get() = activityMethod == TransactionMethod.GIFT && kind == TransactionKind.RECEIVE

    val recipient: String get() {
        // A non-blank send address wins; otherwise the counterparty's display name, or empty when
        // either is missing.
        return if (sendAddressDescription.isBlank()) otherCustomer?.displayName ?: "" else sendAddressDescription
    }



    // Keeps the first four and the last four characters, masking the rest.
    fun shortOnChainAddress() = otherCustomer?.displayName?.let {
        if (it.isNullOrBlank()) {
            return@let ""
        } else {
            // For example "abcdefghij" gives "abcd****ghij"; short names overlap, so "abcdef"
            // gives "abcd****cdef".
            val first = it.take(4)
            val last = it.takeLast(4)
            return@let "$first****$last"
        }
    } ?: ""
}
