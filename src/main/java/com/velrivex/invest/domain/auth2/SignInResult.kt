/*
 * Sealed, so a when over its subclasses can be exhaustive.
 */
package com.velrivex.invest.domain.auth2

sealed class SignInResult
