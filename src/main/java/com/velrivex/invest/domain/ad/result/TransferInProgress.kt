/*
 * In-progress case of TransferState with no fields; equality is by reference.
 */
package com.velrivex.invest.domain.ad.result

class TransferInProgress : TransferState()
