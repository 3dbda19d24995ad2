/*
 * State hierarchy for fiat accounts, whose only defined state is Relink.
 */
package com.velrivex.invest.domain.banks.model

sealed class FiatAccountState {
    object Relink : FiatAccountState()
}
