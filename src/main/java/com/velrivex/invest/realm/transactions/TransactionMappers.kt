/*
 * Converts between the stored TransactionEntity and the domain Transaction in both directions.
 * Reading parses the kind, status and method strings into enums and rebuilds Money, Date and
 * Profile values; writing turns them back into strings and millisecond Longs through the private
 * key properties. Each parse function and its key property must stay inverse for a value to
 * survive a round trip. Members with no stored string, such as UNKNOWN, are written as an empty
 * string that parses back to UNKNOWN.
 */
package com.velrivex.invest.realm.transactions

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Profile
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.model.TransactionMethod
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import java.util.Date

/**
 * One result per entity, in the same order; an empty list gives an empty list.
 */
fun toTransactions(entities: List<TransactionEntity>): List<Transaction> {
    return entities.map { toTransaction(it) }
}

/**
 * Unrecognised kind, status or method strings become UNKNOWN instead of failing. A stored 0L
 * fiatCompleteDate comes back as null; the other timestamps come back as Date(0).
 */
fun toTransaction(entity: TransactionEntity): Transaction {
    // otherCustomer is always a Profile, even when the stored name is null.
    return Transaction(
        id = entity.getId(),
        kind = parseKind(entity.getKind()),
        status = parseStatus(entity.getStatus()),
        transactedAt = Date(entity.getTransactedAt()),
        updatedAt = Date(entity.getUpdatedAt()),
        fiatCompleteDate = entity.getFiatCompleteDate().takeIf { it != 0L }?.let { Date(it) },
        amount = Money(entity.getAmount(), entity.getAmountCurrency()),
        equivalent = Money(entity.getEquivalentAmount(), entity.getEquivalentAmountCurrency()),
        fees = Money(entity.getFeesAmount(), entity.getFeesCurrency()),
        exchangeRate = if (entity.getExchangeRateAmount() != null && entity.getExchangeRateCurrency() != null) {
            // A rate is built only when both parts are non-null; the !! is needed because each
            // getter is a fresh call that cannot be smart-cast. An entity written with no rate
            // holds amount "null" and currency null, so it reads back as null here.
            Money(entity.getExchangeRateAmount()!!, entity.getExchangeRateCurrency()!!)
        } else {
            null
        },
        fiatAccountDescription = entity.getFiatAccountDescription(),
        infoDetails = entity.getInfoDetails(),
        recurringOrderId = entity.getRecurringOrderId(),
        otherCustomer = Profile(entity.getOtherCustomerDisplayName()),
        activityMethod = parseMethod(entity.getActivityMethod()),
        sendAddressDescription = entity.getSendAddressDescription()
    )
}

/**
 * Missing dates become 0L, so reading back gives null for fiatCompleteDate but Date(0) for
 * transactedAt and updatedAt.
 */
fun toEntity(transaction: Transaction): TransactionEntity {
    return TransactionEntity(
        id = transaction.id,
        kind = transaction.kind.key,
        status = transaction.status.key,
        transactedAt = transaction.transactedAt?.time ?: 0L,
        updatedAt  = transaction.updatedAt?.time ?: 0L,
        fiatCompleteDate = transaction.fiatCompleteDate?.time ?: 0L,
        amount = transaction.amount.amount.toString(),
        amountCurrency = transaction.amount.currency,
        equivalentAmount = transaction.equivalent.amount.toString(),
        equivalentAmountCurrency = transaction.equivalent.currency,
        feesAmount = transaction.fees.amount.toString(),
        feesCurrency = transaction.fees.currency,
        // Stored as "null" when there is no exchange rate
        exchangeRateAmount = transaction.exchangeRate?.amount.toString(),
        exchangeRateCurrency = transaction.exchangeRate?.currency,
        fiatAccountDescription = transaction.fiatAccountDescription,
        infoDetails = transaction.infoDetails,
        recurringOrderId = transaction.recurringOrderId,
        otherCustomerDisplayName = transaction.otherCustomer?.displayName,
        activityMethod = transaction.activityMethod.key,
        sendAddressDescription = transaction.sendAddressDescription
    )
}

/**
 * Matching is exact and case-sensitive, so "Buy" becomes UNKNOWN.
 */
private fun parseKind(key: String): TransactionKind {
    return when(key) {
        "buy" -> TransactionKind.BUY
        "sell" -> TransactionKind.SELL
        "deposit" -> TransactionKind.DEPOSIT
        "withdrawal" -> TransactionKind.WITHDRAWAL
        "spend" -> TransactionKind.SPEND
        "receive" -> TransactionKind.RECEIVE
        else -> TransactionKind.UNKNOWN
    }
}

/**
 * With no else branch, a new TransactionKind member stops compilation until it is given a key
 * here.
 */
private val TransactionKind.key: String
    get() = when(this) {
        TransactionKind.BUY -> "buy"
        TransactionKind.SELL -> "sell"
        TransactionKind.DEPOSIT -> "deposit"
        TransactionKind.WITHDRAWAL -> "withdrawal"
        TransactionKind.SPEND -> "spend"
        TransactionKind.RECEIVE -> "receive"
        TransactionKind.UNKNOWN -> ""
    }

private fun parseStatus(key: String): TransactionStatus {
    return when(key) {
        "created" -> TransactionStatus.CREATED
        "processing" -> TransactionStatus.PROCESSING
        "failed" -> TransactionStatus.FAILED
        "completed" -> TransactionStatus.COMPLETED
        else -> TransactionStatus.UNKNOWN
    }
}

/**
 * Exhaustive like the kind key, and UNKNOWN again maps to the empty string.
 */
private val TransactionStatus.key: String
    get() = when(this) {
        TransactionStatus.CREATED -> "created"
        TransactionStatus.PROCESSING -> "processing"
        TransactionStatus.FAILED -> "failed"
        TransactionStatus.COMPLETED -> "completed"
        TransactionStatus.UNKNOWN -> ""
    }

/**
 * Only "gift" is recognised; any other stored string reads as UNKNOWN.
 */
private fun parseMethod(key: String): TransactionMethod {
    return when(key) {
        "gift" -> TransactionMethod.GIFT
        else -> TransactionMethod.UNKNOWN
    }
}

/**
 * This one has an else, so any method other than GIFT, including one added later, is stored as ""
 * and read back as UNKNOWN.
 */
private val TransactionMethod.key: String
    get() = when(this) {
        TransactionMethod.GIFT -> "gift"
        else -> ""
    }
