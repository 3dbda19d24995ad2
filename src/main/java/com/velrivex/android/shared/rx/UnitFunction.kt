package com.velrivex.android.shared.rx

import io.reactivex.functions.Function

/**
 * Implementation which maps all input to [Unit].
 */
object UnitFunction : Function<Any, Unit> {
    /**
     * Every input maps to Unit; discard ignores its argument.
     */
    override fun apply(value: Any) = discard(value)
    fun discard(any: Any) {
        // No op. We are discarding the argument
    }
}
