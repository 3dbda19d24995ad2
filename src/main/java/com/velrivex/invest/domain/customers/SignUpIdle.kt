/*
 * Data-less idle sign-up state; instances compare by identity.
 */
package com.velrivex.invest.domain.customers

class SignUpIdle : SignUpState()
