/*
 * Sealed base, so results can only be PinUnlocked or UnlockFailed.
 */
package com.velrivex.invest.domain.balances

sealed class UnlockResult
