/*
 * Failed transfer state with a title and detail, both defaulting to generic text.
 */
package com.velrivex.invest.domain.ad.result

data class TransferFail(
    val title: String = "Error",
    val detail: String = "Something went wrong",
) : TransferState()
