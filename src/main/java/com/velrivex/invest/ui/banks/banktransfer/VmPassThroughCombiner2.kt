package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.BiFunction

// Ignores the trigger and passes the view model through.
internal object VmPassThroughCombiner2 : BiFunction<Unit, BankTransferViewModel2, BankTransferViewModel2> {
    /**
     * Unit carries no data, so the result depends only on the view model.
     */
    override fun apply(ignored: Unit, vm: BankTransferViewModel2) = vm
}
