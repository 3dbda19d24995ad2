/*
 * Data-less phone verification state for loading; instances compare by identity.
 */
package com.velrivex.invest.domain.customers

class VerifyPhoneLoading : VerifyPhoneState()
