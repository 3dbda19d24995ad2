/*
 * Turns a stream of spend actions into spend results. For each action it reads the first session
 * from the session store, hands it with the action's fields to the on-chain service, and maps the
 * returned Result into a Success or Error result. Because the transformer uses switchMap, a newer
 * action disposes the spend still pending for the previous one, so only the latest action's result
 * is delivered.
 */
package com.velrivex.invest.domain.spend

import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.spend.action.PerformSpendAction
import com.velrivex.invest.domain.spend.action.PerformSpendResult
import io.reactivex.FlowableTransformer
import io.reactivex.Single

class PerformSpendProcessor(
    private val sessionStore: SessionStore,
    private val onChainService: OnChainService
) {

    /**
     * For each action this emits Finished first, then one Success or Error once the service's
     * Single succeeds; take(1) stops later session updates from repeating the spend, and a failure
     * of the Single itself ends the stream as an error.
     */
    val processor: FlowableTransformer<PerformSpendAction, PerformSpendResult> =
        FlowableTransformer { actions ->
            actions.switchMap { action ->
                sessionStore.observeSession()
                    .take(1)
                    .flatMap { session ->
                        onChainService.performSpend(
                            session = session,
                            accountId = action.accountId,
                            quote = action.quote,
                            recipient = action.recipient,
                            mfaPin = action.mfaPin
                        ).flatMap {
                            // when has no else branch, so it is exhaustive over the two Result
                            // subtypes; Error copies the title and detail unchanged.
                            when (it) {
                                is Success -> Single.just(
                                    PerformSpendResult.Success(it.value)
                                )
                                is ResultError -> Single.just(
                                    PerformSpendResult.Error(it.title, it.detail)
                                )
                            }
                        }.toFlowable().startWith(PerformSpendResult.Finished)
                    }
            }
        }
}
