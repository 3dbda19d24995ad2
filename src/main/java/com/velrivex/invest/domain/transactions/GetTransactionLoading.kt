/*
 * A GetTransactionState subtype with no data; as a plain class, each instance compares by
 * identity.
 */
package com.velrivex.invest.domain.transactions

class GetTransactionLoading : GetTransactionState()
