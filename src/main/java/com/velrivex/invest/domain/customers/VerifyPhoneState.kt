/*
 * Sealed parent of the phone verification states, letting a when over its subclasses be
 * exhaustive.
 */
package com.velrivex.invest.domain.customers

sealed class VerifyPhoneState
