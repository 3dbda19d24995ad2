package com.velrivex.invest.domain.model

data class MarketsPreference(val code: String, val position: Int, val isVisible: Boolean) {

    /**
     * Any negative position means unordered; create uses -1, so isPositioned starts false.
     */
    val isPositioned: Boolean = position >= 0

    companion object Factory {
        fun create(code: String): MarketsPreference {
            return MarketsPreference(code, -1, true)
        }
    }
}
