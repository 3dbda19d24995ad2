/*
 * New-password field text; StateReducer stores it as newPassword1.
 */
package com.velrivex.invest.ui.password.change

class NewPasswordChanged(val password: String) : ChangePasswordIntent()
