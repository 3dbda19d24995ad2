/*
 * Adapts a Kotlin lambda to RxJava's Consumer by forwarding each accepted item.
 */
package com.velrivex.invest.ui.onboarding.address

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
