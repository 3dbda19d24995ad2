package com.velrivex.invest.domain.idv.model

/**
 * [IdvStatus] data class that describes the current IDV status of the user.
 * @property status String
 */
data class IdvStatus(private val status: String) {

    /**
     * Only the exact, case-sensitive value "dobSuccess" counts; any other status is false.
     */
    val isDobSuccess: Boolean
        get() = status == "dobSuccess"
}
