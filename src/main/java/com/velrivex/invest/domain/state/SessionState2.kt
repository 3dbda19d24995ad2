/*
 * Sealed two-state value, SignedIn or SignedOut, each a singleton object that can be compared with
 * ==.
 */
package com.velrivex.invest.domain.state

sealed class SessionState2 {
    object SignedIn : SessionState2()
    object SignedOut : SessionState2()
}
