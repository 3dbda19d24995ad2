/*
 * Idle case of TransferState with no fields; as a plain class, two instances never compare equal.
 */
package com.velrivex.invest.domain.ad.result

class TransferIdle : TransferState()
