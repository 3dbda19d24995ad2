package com.velrivex.invest.domain.spend

import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.spend.action.PerformSpendAction
import com.velrivex.invest.domain.spend.action.PerformSpendResult
import io.reactivex.k_2
import io.reactivex.y

/**
 * Runs each PerformSpendAction against the user's session through OnChainService and turns the
 * Result into a PerformSpendResult.
 */
class PerformSpendProcessor(
    private val sessionStore: SessionStore,
    private val onChainService: OnChainService
) {

    /**
     * quote, recipient and mfaPin are passed to performSpend unchanged, nulls included.
     */
    private val processor: k_2<PerformSpendAction, PerformSpendResult> =
        k_2 { actions ->
            actions.m { action ->
                sessionStore.observeSession()
                    .b(1)
                    .d { session ->
                        onChainService.performSpend(
                            session = session,
                            quote = action.quote,
                            recipient = action.recipient,
                            mfaPin = action.mfaPin
                        ).a {
                            // Success unwraps the TransactionStatus, and ResultError keeps only
                            // its title and detail. This when is an expression, so it must cover
                            // every case of Result.
                            when (it) {
                                is Success -> y.a(
                                    PerformSpendResult.Success(it.value)
                                )
                                is ResultError -> y.a(
                                    PerformSpendResult.Error(it.title, it.detail)
                                )
                            }
                        }.d().c(PerformSpendResult.Finished)
                    }
            }
        }
}
