/*
 * An MVI presenter that decides which profile-completion cards are shown. External events come
 * from a flow built from the five managers, and the reducer copies CompleteYourAccountEvent flags
 * into the state. View actions pass through eventMapper, where a card-closed NoOpAction is also
 * turned into StringConstants and handed to the preference epic. The reducer then folds every
 * event into a CompleteProfileViewModel, which the view observes.
 */
package com.velrivex.invest.ui.portfolio.injection

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.constants.StringConstants
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.portfolio.CompleteYourAccountEvent
import com.velrivex.invest.ui.portfolio.NoOpAction
import com.velrivex.invest.ui.portfolio.createCompleteYourAccountFlow
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import com.velrivex.invest.ui.portfolio.injection.CompleteProfileViewModel as CardVisibility

class CompleteProfilePresenter(
        private val bankManager: BankEpics,
        private val sessionManager: SessionController,
        private val orderManager: OrderManager,
        private val customerManager: CustomerEffects,
        private val preferenceManager: AppPreferencesRepository
) : BasePresenter<MviView<CardVisibility>, CardVisibility>() {

    init {
        // Called once at construction, so the presenter's state wiring exists from the start of
        // its life.
        bindStates()
    }

    override fun externalEvents(): Flowable<Any> {
        // The unchecked cast widens the flow's element type to Any so it fits the shared event
        // stream.
        return createCompleteYourAccountFlow(orderManager, customerManager, bankManager, sessionManager, preferenceManager) as Flowable<Any>
    }

    override fun initialState(): CardVisibility {
        return CardVisibility()
    }

    // Card-closed actions are mapped, stored through the preference epic, and merged back into the shared action stream
    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // publish shares one upstream subscription between both branches. Each NoOpAction then
        // arrives twice: as itself, which the Reducer handles, and as the epic's NumberConstants, which
        // the Reducer ignores.
        return FlowableTransformer { actions ->
            actions.publish { action ->
                Flowable.merge(
                        action.ofType(NoOpAction::class.java).map(CardClosedMapper)
                                .compose(preferenceManager.completeAccountEpic),
                        action )
            }
        }
    }

    /**
     * The incoming action is ignored, and every NoOpAction maps to the same StringConstants
     * object.
     */
    object CardClosedMapper: Function<NoOpAction, StringConstants> {
        override fun apply(action: NoOpAction): StringConstants {
            return StringConstants
        }
    }

    /**
     * An example: with state (showRecurringCard = true, recurringCardClosed = false), a NoOpAction
     * gives (false, true) and keeps the other flags. A later CompleteYourAccountEvent overwrites
     * the three show flags but leaves recurringCardClosed true, so the close is remembered. Any
     * other event type returns the state unchanged.
     */
    object Reducer : BiFunction<CardVisibility, Any, CardVisibility> {
        override fun apply(viewModel: CardVisibility, event: Any): CardVisibility {
            return when (event) {
                is CompleteYourAccountEvent ->
                    viewModel.copy(showAddBankCard = event.showAddBank, showOnChainCard = event.showOnChainCard, showRecurringCard = event.showRecurringCard)
                is NoOpAction -> viewModel.copy(showRecurringCard = false, recurringCardClosed = true)
                else -> viewModel
            }
        }
    }

    /**
     * The reducer is a stateless object, so the same instance is returned on every call.
     */
    override fun reducer(): BiFunction<CardVisibility, Any, CardVisibility> = Reducer
}
