package com.velrivex.invest.domain

import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.FacebookIdentity
import com.velrivex.invest.domain.limits.Limit
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount

/**
 * Receives portfolio results. onSummaries and onCustomers take nullable arguments, so summaries,
 * totalAmount and customers may be absent; every other list is non-null.
 */
interface PortfolioCallback {
    fun onErrorCode(code: Int)

    fun onCustomer(customer: Customer)

    fun onCustomers(customers: List<Acl>?)

    fun onSummaries(summaries: List<EmailIdentity>?, totalAmount: Int?)

    fun onBalances(balances: List<Balance>)

    fun onItems(items: List<FacebookIdentity>)

    fun onOrders(orders: List<Limit>)

    fun onBankAccounts(bankAccounts: List<BankAccount>)
}
