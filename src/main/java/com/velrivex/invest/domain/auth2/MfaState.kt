/*
 * Sealed base extended by MfaInProgress, MfaSuccess and MfaError.
 */
package com.velrivex.invest.domain.auth2

sealed class MfaState
