/*
 * Stateless SignInResult case; a plain class, so equality is identity.
 */
package com.velrivex.invest.domain.auth2

class SignInInProgress : SignInResult()
