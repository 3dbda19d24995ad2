/*
 * Declares a singleton object with no members or state.
 */
package com.velrivex.invest.domain.auth2

object Idle2
