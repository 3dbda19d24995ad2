/*
 * Input action carrying the scan reference string sent to the service.
 */
package com.velrivex.invest.domain.accounts

data class SetScanReferenceAction(
        val scanReference: String
)
