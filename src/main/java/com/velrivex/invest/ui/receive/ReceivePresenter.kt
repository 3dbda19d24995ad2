/*
 * Builds the receive sheet's state machine: the initial state holds only the currency, and address
 * updates from the customer manager arrive as external events. View events pass through unchanged,
 * and StateReducer folds both kinds into new view models.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

internal class ReceivePresenter(private val customerManager: CustomerManager, private val currency: Currency2) : BasePresenter<MviView<ReceiveAddressBottomSheetViewModel>, ReceiveAddressBottomSheetViewModel>() {

    init {
        // This runs in init, and the currency constructor property is already set by then, so
        // initialState can read it.
        bindStates()
    }

    override fun initialState(): ReceiveAddressBottomSheetViewModel
        = ReceiveAddressBottomSheetViewModel(currency)

    override fun externalEvents(): Flowable<Any>
        = customerManager.streamReceiveAddress()
            .distinctUntilChanged()
            .map<Any>(AddressChangedMapper)

    override fun eventMapper(): FlowableTransformer<Any, Any>
        = IdentityTransformer

    override fun reducer(): BiFunction<ReceiveAddressBottomSheetViewModel, Any, ReceiveAddressBottomSheetViewModel>
        = StateReducer
}
