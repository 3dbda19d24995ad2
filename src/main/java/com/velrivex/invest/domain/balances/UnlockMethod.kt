/*
 * Lists the lock-screen unlock options: none, PIN or fingerprint.
 */
package com.velrivex.invest.domain.balances

enum class UnlockMethod {
    NONE,
    PIN,
    FINGERPRINT
}
