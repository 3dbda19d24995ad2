/*
 * Reduces add-card events into AddCardActivityViewModel states. Changes to the netverify secret
 * preference arrive as external events and are stored, CardChanged stores the edited card, and
 * CardAdded switches the page to CONFIRMATION. Any other change leaves the state as it is, and the
 * identity mapper passes events through unchanged.
 */
package com.velrivex.invest.ui.card

import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class AddCardPresenter(private val netverifySecret: StringPreference) : BasePresenter<MviView<AddCardActivityViewModel>, AddCardActivityViewModel>() {
    init {
        // This runs after netverifySecret is assigned, because constructor properties are
        // initialized before the init block.
        bindStates()
    }

    override fun initialState(): AddCardActivityViewModel {
        return AddCardActivityViewModel()
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer { it }
    }

    override fun externalEvents(): Flowable<Any> {
        return netverifySecret.stream()
                .map({ NetverifySecretChanged(it) })
    }

    override fun reducer(): BiFunction<AddCardActivityViewModel, Any, AddCardActivityViewModel> {
        return BiFunction {
            state, change ->
            when (change) {
                is NetverifySecretChanged -> {
                    state.copy(netverifySecret = change.secret)
                }
                is CardChanged -> {
                    state.copy(card = change.card)
                }
                is CardAdded -> {
                    state.copy(page = CardScreen.CONFIRMATION)
                }
                else -> {
                    state
                }
            }
        }
    }
}
