/*
 * Order lifecycle states, each reporting through terminated() whether it is final.
 */
package com.velrivex.invest.domain.models

enum class OrderStatus {
    CREATED { override fun terminated(): Boolean = false },
    PROCESSING { override fun terminated(): Boolean = false },
    FAILED { override fun terminated(): Boolean = true },
    COMPLETED { override fun terminated(): Boolean = true },
    UNKNOWN { override fun terminated(): Boolean = true };
    /**
     * FAILED, COMPLETED and UNKNOWN report terminated, while CREATED and PROCESSING do not.
     */
    abstract fun terminated(): Boolean
}
