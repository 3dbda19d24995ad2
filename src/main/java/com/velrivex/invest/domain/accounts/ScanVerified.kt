/*
 * Emitted when the service accepts the reference; it triggers a customer refresh.
 */
package com.velrivex.invest.domain.accounts

class ScanVerified : ScanReferenceResult()
