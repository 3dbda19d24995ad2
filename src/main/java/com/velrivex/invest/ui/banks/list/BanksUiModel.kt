package com.velrivex.invest.ui.banks.list

import com.velrivex.invest.domain.customers.Acl as CustomerAcl
import com.velrivex.invest.domain.models.BankAccount

/**
 * Starts with no banks and no ACL, until the first events arrive. A null ACL counts as not
 * enabled.
 */
data class BanksUiModel(val banks: List<BankAccount> = emptyList(),
                        val linkDebitCardAcl : CustomerAcl? = null)
