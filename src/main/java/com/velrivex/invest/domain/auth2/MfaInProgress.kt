/*
 * MfaState case with no payload; each new instance is unequal to every other, so test it with is.
 */
package com.velrivex.invest.domain.auth2

class MfaInProgress : MfaState()
