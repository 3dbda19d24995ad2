/*
 * Sealed root of the outcomes emitted by the reset password processor.
 */
package com.velrivex.invest.domain.password

sealed class ResetPasswordResult
