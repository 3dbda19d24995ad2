/*
 * Connects the recurring-buys screen to the MVI base. External events come from the order manager,
 * and user actions pass through a transformer that adds delete results. ViewStateReducer then
 * folds everything into a RecurringBuysViewModel that starts from its defaults.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.actions.DeleteRecurringOrderResult
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class RecurringBuysPresenter(private val orderManager: OrderManager) : BasePresenter<MviView<RecurringBuysViewModel>, RecurringBuysViewModel>() {

    init {
        // Called from init, so anything bindStates reads from this class must already be set;
        // orderManager is, because it is a constructor property.
        bindStates()
    }

    override fun initialState(): RecurringBuysViewModel {
        return RecurringBuysViewModel()
    }

    override fun externalEvents(): Flowable<Any> {
        // The sync stream is widened to Any so it can merge with the mapped item stream; only the
        // OrdersChanged values carry order lists to the reducer.
        return Flowable.merge(
                orderManager.syncRecurringOrders()
                        .toFlowable<Any>(),
                orderManager.streamOrderItems()
                        .map(OrdersChangedMapper))
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        val transformer = FlowableTransformer<RecurringBuysAction.OnDeleteRecurringOrderEvent, DeleteRecurringOrderResult> { actions ->
            actions
                    .flatMap(Function {
                        // The id and index of the swiped order are what select the order to
                        // delete.
                        orderManager.deleteRecurringOrder(it.order.id, it.order.index)
                    })
        }
        return MergeWithDeleteTransformer(transformer)
    }

    override fun reducer(): BiFunction<RecurringBuysViewModel, Any, RecurringBuysViewModel> {
        return ViewStateReducer
    }
}
