/*
 * Turns a submit intent into a ChangePasswordAction, passing the old, new and confirmation
 * passwords in that order.
 */
package com.velrivex.invest.ui.password.change

import com.velrivex.invest.domain.password.ChangePasswordAction
import io.reactivex.functions.Function

val RequestMapper = Function<SubmitChange, ChangePasswordAction> {
    ChangePasswordAction(
            it.oldPassword,
            it.newPassword1,
            it.newPassword2)
}
