/*
 * Emitted first by the forgot processor, ahead of the service outcome.
 */
package com.velrivex.invest.domain.password

class ForgotPasswordCompleted : ForgotPasswordResult()
