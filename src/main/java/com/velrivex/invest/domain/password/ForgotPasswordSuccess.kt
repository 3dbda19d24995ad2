/*
 * Result emitted when the service reports Success for a forgot request.
 */
package com.velrivex.invest.domain.password

class ForgotPasswordSuccess : ForgotPasswordResult()
