/*
 * Sealed base extended here by SetPhoneComplete, SetPhoneError and SetPhoneIdle.
 */
package com.velrivex.invest.domain.customers

sealed class SetPhoneResult
