/*
 * Data-less sign-in state for success; instances compare by identity.
 */
package com.velrivex.invest.domain.customers

class SignInSuccess : SignInState()
