/*
 * Sealed pair of lock-screen requests that can only be Unlock or Lock.
 */
package com.velrivex.invest.domain.balances

sealed class LockScreenAction {
    class Unlock : LockScreenAction()
    class Lock : LockScreenAction()
}
