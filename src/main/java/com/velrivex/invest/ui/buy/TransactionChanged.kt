/*
 * Data class wrapping a Transaction; unlike the other types here, it extends no event type.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.transactions.model.Transaction

data class TransactionChanged(val transaction: Transaction)
