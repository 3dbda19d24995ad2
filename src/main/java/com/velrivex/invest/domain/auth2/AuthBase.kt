/*
 * Sealed base type extended by Dismissed, so its subclasses must share this package and module.
 */
package com.velrivex.invest.domain.auth2

sealed class AuthBase
