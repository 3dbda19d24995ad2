/*
 * Submit intent; RequestMapper turns its three fields into a ChangePasswordAction.
 */
package com.velrivex.invest.ui.password.change

class SubmitChange(val oldPassword: String,
                   val newPassword1: String,
                   val newPassword2: String
) : ChangePasswordIntent()
