/*
 * Sealed root of confirmation outcomes: success, failure, or in progress.
 */
package com.velrivex.invest.domain.ad.result

sealed class TransferConfirmationResult
