/*
 * Forgot password failure; unlike the other errors, title and detail have no defaults.
 */
package com.velrivex.invest.domain.password

data class ForgotPasswordError(val title: String, val detail: String) : ForgotPasswordResult()
