/*
 * Result emitted when the entered PIN matches the stored one.
 */
package com.velrivex.invest.domain.balances

class PinUnlocked : UnlockResult()
