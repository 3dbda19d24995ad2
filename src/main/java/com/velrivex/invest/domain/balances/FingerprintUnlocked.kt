/*
 * Marker value emitted by LockScreenManager once a fingerprint event unlocks the screen.
 */
package com.velrivex.invest.domain.balances

class FingerprintUnlocked
