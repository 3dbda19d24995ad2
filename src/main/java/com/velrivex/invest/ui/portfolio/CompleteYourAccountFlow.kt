/*
 * Combines five boolean streams into a CompleteYourAccountEvent, emitting again whenever any input
 * changes once all five have emitted at least once.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.customers.CustomerFeature
import com.velrivex.invest.domain.model.AppPreferencesRepository
import io.reactivex.Flowable
import io.reactivex.functions.Function5

/**
 * Empty optionals from the recurring-orders stream are dropped, so nothing is emitted until that
 * stream yields a present value. Example: signed in, no linked bank, recurring buy enabled,
 * hasOnChainWallet false and not dismissed gives showAddBank and showRecurringCard both true. When
 * signed out, both are false.
 */
fun createCompleteYourAccountFlow(
        orderManager: OrderManager,
        customerManager: CustomerEffects,
        bankManager: BankEpics,
        sessionManager: SessionController,
        preferenceManager: AppPreferencesRepository
) = Flowable.combineLatest(
        orderManager.streamRecurringOrdersPresent(null)
                .filter { it.isPresent }
                .map { it.orThrow },
        customerManager.streamFeatureEnabled(CustomerFeature.RECURRING_BUY),
        bankManager.hasBankAccounts(),
        sessionManager.streamSignedIn(),
        preferenceManager.streamCompleteAccountCardDismissed(),
        Function5 { hasOnChainWallet: Boolean, canRecurringBuy: Boolean, hasLinkedBank: Boolean, isSignedIn: Boolean, isDismissed: Boolean ->
            CompleteYourAccountEvent(
                    showAddBank = isSignedIn && !hasLinkedBank,
                    showOnChainCard = false,
                    showRecurringCard = isSignedIn && canRecurringBuy && !hasOnChainWallet && !isDismissed
            )
        }
)
