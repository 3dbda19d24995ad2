/*
 * Result emitted when the service reports Success for a reset.
 */
package com.velrivex.invest.domain.password

class ResetPasswordSuccess : ResetPasswordResult()
