package com.velrivex.invest.domain.auth

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import io.reactivex.y

/**
 * Only changePassword takes a Session; the other two calls work without one.
 */
interface PasswordService {
    fun forgotPassword(email: String): y<Result<Any>>
    fun resetPassword(token: String, password: String, passwordConfirmation: String): y<Result<Any>>
    fun changePassword(session: Session, currentPassword: String, newPassword: String): y<Result<Any>>
}
