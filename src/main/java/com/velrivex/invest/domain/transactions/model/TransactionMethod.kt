/*
 * Methods a Transaction can use; Transaction.isGift tests for GIFT.
 */
package com.velrivex.invest.domain.transactions.model

enum class TransactionMethod {
    GIFT,
    ADDRESS,
    BLOCKCHAIN,
    EMAIL,
    PUBLIC_ID,
    PHONE,
    REFERRAL,
    URL,
    UNKNOWN
}
