/*
 * Holds one transaction's data: its status, three optional timestamps, source and target
 * currencies with their Money amounts, and fees.
 */
package com.velrivex.invest.domain.transactions.model

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Profile

import java.util.Date

/**
 * Every field after fees is nullable, so consumers must handle a missing rate, descriptions,
 * counterparty profile, method or received amount.
 */
data class ServiceTransaction(
        val id: String,
        val activity: String,
        val status: TransactionStatus,
        val transactedAt: Date?,
        val updatedAt: Date?,
        val fiatCompleteDate: Date?,

        val fromCurrency: String,
        val fromAmount: Money,

        val toCurrency: String,
        val toAmount: Money,

        val fees: Money,
        val exchangeRate: Money?,
        val fiatAccountDescription: String?,
        val infoDetails: String?,
        val recurringOrderId: String?,
        val otherCustomer: Profile?,
        val activityMethod: String?,
        val receivedAmount: Money?,
        val sendAddressDescription: String?
)
