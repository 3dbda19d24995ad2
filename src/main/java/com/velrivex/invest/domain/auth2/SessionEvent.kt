/*
 * Sealed base for session events, extended by Expired, Reset and Timeout.
 */
package com.velrivex.invest.domain.auth2

sealed class SessionEvent
