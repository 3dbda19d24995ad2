/*
 * Failure result with the service error's title and detail, or default text.
 */
package com.velrivex.invest.domain.accounts

data class SetScanReferenceError(val title: String = "Error", val detail: String = "Something went wrong") : ScanReferenceResult()
