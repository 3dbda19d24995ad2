/*
 * Ties a Money balance to an id and account id as a FundingSource; nullObject gives a placeholder
 * with blank id, account 0 and Money.NULL_OBJECT.
 */
package com.velrivex.invest.domain.models

data class Balance(
        val id: String,
        val accountId: Long,
        val balance: Money
) : FundingSource {
    override fun id(): String = id

    companion object {
        fun nullObject(): Balance = Balance("", 0, Money.NULL_OBJECT)
    }
}
