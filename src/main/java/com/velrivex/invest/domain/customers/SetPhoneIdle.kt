/*
 * Declares a data-free SetPhoneResult subclass named for the idle state.
 */
package com.velrivex.invest.domain.customers

class SetPhoneIdle : SetPhoneResult()
