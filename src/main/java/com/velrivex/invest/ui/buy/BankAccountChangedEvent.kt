/*
 * Buy event carrying a BankAccount list, which may be empty; HasAccountsPredicate filters out
 * empty lists.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.BankAccount

data class BankAccountChangedEvent(val accounts: List<BankAccount>) : BuyEvent()
