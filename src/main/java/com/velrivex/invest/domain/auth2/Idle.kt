/*
 * Singleton object with no supertype or state, shared as one instance.
 */
package com.velrivex.invest.domain.auth2

object Idle
