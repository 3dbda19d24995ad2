/*
 * Failed change result; title and detail default to generic messages.
 */
package com.velrivex.invest.domain.password

data class ChangePasswordError(val title: String = "Error", val detail: String = "Something went wrong") : ChangePasswordResult()
