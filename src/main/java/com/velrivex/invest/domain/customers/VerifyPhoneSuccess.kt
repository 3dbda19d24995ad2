/*
 * Data-less phone verification state for success; instances compare by identity.
 */
package com.velrivex.invest.domain.customers

class VerifyPhoneSuccess : VerifyPhoneState()
