/*
 * Outcomes the fingerprint dialog emits to observers of its events.
 */
package com.velrivex.design.fingerprint

sealed class FingerprintResult() {
    class Cancelled: FingerprintResult()
    class UsePassword: FingerprintResult()
    class Authenticated: FingerprintResult()
    class LockedOut: FingerprintResult()
}
