package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function
import io.reactivex.g_2
import java.util.concurrent.TimeUnit

// Pairs each timer tick, starting with -1, with the view model.
internal object VmTimerMapper : Function<BankTransferViewModel2, g_2<Pair<Long, BankTransferViewModel2>>> {
    /**
     * Each view model gets its own timer stream, so every emitted pair carries only that instance.
     */
    override fun apply(vm: BankTransferViewModel2) =
        g_2
            .a(2500L, TimeUnit.MILLISECONDS)
            .c(-1L)
            .h { Pair(it, vm) }
}
