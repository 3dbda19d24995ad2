/*
 * Failed confirmation outcome; every field has a default, so TransferConfirmationFail() alone
 * yields a generic error.
 */
package com.velrivex.invest.domain.ad.result

data class TransferConfirmationFail(
    val status: Int = -1,
    val title: String = "Error",
    val detail: String = "Something went wrong",
    val errorType: String = "",
) : TransferConfirmationResult()
