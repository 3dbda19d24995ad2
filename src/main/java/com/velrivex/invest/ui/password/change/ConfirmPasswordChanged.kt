/*
 * Confirmation field text; StateReducer stores it as newPassword2.
 */
package com.velrivex.invest.ui.password.change

class ConfirmPasswordChanged(val password: String) : ChangePasswordIntent()
