/*
 * Sealed parent of the sign-up states, letting a when over its subclasses be exhaustive.
 */
package com.velrivex.invest.domain.customers

sealed class SignUpState
