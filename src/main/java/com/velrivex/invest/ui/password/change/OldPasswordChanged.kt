/*
 * Old-password field text; StateReducer stores it as oldPassword.
 */
package com.velrivex.invest.ui.password.change

class OldPasswordChanged(val password: String) : ChangePasswordIntent()
