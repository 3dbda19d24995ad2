/*
 * Declares the forgot, reset and change password operations. Each returns a Single that emits a
 * Result with an untyped success value.
 */
package com.velrivex.invest.domain.auth

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single

interface PasswordService {
    fun forgotPassword(email: String): Single<Result<Any?>>
    fun resetPassword(password: String, token: String, mfaToken: String?): Single<Result<Any?>>
    fun changePassword(session: Session, currentPassword: String, newPassword: String): Single<Result<Any?>>
}
