package com.velrivex.invest.ui.receive

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

/**
 * Every property below is a getter, so it yields a value even when read during construction in
 * bindStates.
 */
internal class ReceivePresenter(private val customerManager: CustomerManager, private val currency: Currency2) : BasePresenter() {

    init {
        bindStates()
    }

    override val initialState: ReceiveAddressBottomSheetViewModel
        get() = ReceiveAddressBottomSheetViewModel(currency)

    /**
     * Identical consecutive addresses are dropped before they become events.
     */
    override val externalEvents: Flowable<Any>
        get() = customerManager.getReceiveAddress()
            .distinctUntilChanged()
            .map<Any>(AddressChangedMapper)

    override val eventMapper: FlowableTransformer<Any, Any>
        get() = IdentityTransformer

    override val reducer: BiFunction<ReceiveAddressBottomSheetViewModel, Any, ReceiveAddressBottomSheetViewModel>
        get() = StateReducer
}
