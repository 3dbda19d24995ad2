/*
 * Sealed base type that identity variants such as FacebookIdentity extend.
 */
package com.velrivex.invest.domain.identity

sealed class Identity
