/*
 * Drives the markets edit screen as an MVI presenter. State starts as an empty
 * MarketsEditViewModel and is advanced by the reducer from both UI actions and the interactor's
 * visible-markets stream. eventMapper shares the incoming actions and merges three branches: the
 * raw actions, ItemsLoaded events turned into a MarketsSnapshot for saving, and edit actions
 * turned into reset requests. The snapshot and reset branches read the latest state through
 * withLatestFrom, so they emit only after states has emitted.
 */
package com.velrivex.invest.ui.markets.edit

import com.velrivex.invest.domain.market.action.MarketsAction
import com.velrivex.invest.domain.market.action.MarketsLoadState
import com.velrivex.invest.domain.market.action.MarketsSnapshot
import com.velrivex.invest.domain.market.action.ResetMarketsPreferencesAction
import com.velrivex.invest.domain.market.item.EditableCoinMarketItem as EditableCoinItem
import com.velrivex.invest.domain.market.item.EditableCollectionMarketItem as EditableCollectionItem
import com.velrivex.invest.domain.markets.MarketsInteractor
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class MarketsEditPresenter(private val marketsManager: MarketsInteractor) :
        BasePresenter<MviView<MarketsEditViewModel>, MarketsEditViewModel>() {

    init {
        bindStates()
    }

    override fun initialState() = MarketsEditViewModel()

    override fun externalEvents(): Flowable<Any> {
        // map { it } only widens the element type to Any so the interactor's stream fits this
        // signature.
        return marketsManager.getVisibleMarkets().map { it }
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer { actions ->
            actions.publish { action ->
                Flowable.merge(
                        action,
                        action.ofType(MarketsEditUiEvent.ItemsLoaded::class.java)
                                .withLatestFrom(states) { event, viewmodel ->
                                    MarketsSnapshot(event.list.map { it.marketsPreference }, viewmodel.moveHistory)
                                }
                                .compose(marketsManager.saveTransformer),
                        action.ofType(MarketsEditAction::class.java).withLatestFrom(states.filter { it.items?.isNotEmpty() == true }) { event, vm ->
                            val items = vm.items!!
                            // states is filtered to non-empty item lists, which is what makes the
                            // non-null assertion above hold. DiscardAction selects the collection
                            // entries and every other edit action selects the coin entries; only
                            // their preferences go into the reset.
                            val filter = when (event) {
                                is DiscardAction -> items.filter { it is EditableCollectionItem }
                                else -> items.filter { it is EditableCoinItem }
                            }
                            filter.map { it.marketsPreference }
                        }
                                .map { ResetMarketsPreferencesAction(it) }
                                .compose(marketsManager.marketsTransformer)
                )
            }
        }
    }

    override fun reducer(): BiFunction<MarketsEditViewModel, Any, MarketsEditViewModel> {
        // Loading clears the list, Success installs the loaded items, Refresh marks the state as
        // saved and MoveRequested is applied through withMove. Any other event leaves the state
        // unchanged.
        return BiFunction { state, event ->
            when (event) {
                is MarketsLoadState.Loading -> state.copy(items = emptyList())
                is MarketsLoadState.Success -> state.copy(items = event.data)
                is MarketsAction.Refresh -> state.copy(saved = true)
                is MarketsEditUiEvent.MoveRequested -> state.withMove(event.move)
                else -> state
            }
        }
    }
}
