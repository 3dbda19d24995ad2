/*
 * Emitted first by the reset processor when the passwords match, before the outcome.
 */
package com.velrivex.invest.domain.password

class ResetPasswordCompleted : ResetPasswordResult()
