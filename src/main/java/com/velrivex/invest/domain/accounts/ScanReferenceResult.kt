/*
 * Base type for every outcome the scan-reference pipeline emits.
 */
package com.velrivex.invest.domain.accounts

sealed class ScanReferenceResult {
}
