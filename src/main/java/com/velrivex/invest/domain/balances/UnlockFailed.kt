/*
 * Failed PIN result; lockedOut becomes true from the third consecutive miss.
 */
package com.velrivex.invest.domain.balances

class UnlockFailed(val lockedOut: Boolean = false) : UnlockResult()
