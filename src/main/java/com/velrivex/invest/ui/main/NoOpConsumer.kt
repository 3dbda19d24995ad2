/*
 * Consumer that accepts a MainViewModel and does nothing with it.
 */
package com.velrivex.invest.ui.main

import io.reactivex.functions.Consumer

object NoOpConsumer : Consumer<MainViewModel> {
    override fun accept(mainState: MainViewModel) {}
}
