package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

// Pairs each timer tick, starting with -1, with the view model.
internal object VmTimerMapper : Function<BankTransferViewModel2, Flowable<Pair<Long, BankTransferViewModel2>>> {
    /**
     * Each view model gets its own timer stream, so every emitted pair carries only that instance.
     */
    override fun apply(vm: BankTransferViewModel2) =
        Flowable
            .interval(2500L, TimeUnit.MILLISECONDS)
            .startWith(-1L)
            .map { Pair(it, vm) }
}
