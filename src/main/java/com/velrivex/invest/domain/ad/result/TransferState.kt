/*
 * Sealed root of transfer states: idle, in progress, success or failure.
 */
package com.velrivex.invest.domain.ad.result

sealed class TransferState
