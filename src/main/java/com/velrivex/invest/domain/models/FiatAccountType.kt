/*
 * Closed set of singleton account kinds, so exhaustive when-expressions over them need no else
 * branch.
 */
package com.velrivex.invest.domain.models

sealed class FiatAccountType {
    object Checking : FiatAccountType()
    object Savings : FiatAccountType()
    object Debit : FiatAccountType()
    object Credit : FiatAccountType()
}
