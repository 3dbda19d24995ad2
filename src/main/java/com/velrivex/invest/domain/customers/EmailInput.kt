/*
 * Wraps a single email string supplied as input.
 */
package com.velrivex.invest.domain.customers

class EmailInput(val email: String)
