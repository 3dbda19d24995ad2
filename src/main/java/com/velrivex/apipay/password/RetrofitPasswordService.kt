/*
 * Implements the domain PasswordService by building Moshi request bodies and forwarding them to
 * RetrofitPasswordApi. Each method returns the API's Single as is, apart from
 * subscribeOn(Schedulers.io()). Nothing is sent until a subscriber arrives, and the Result is
 * passed on without mapping.
 */
package com.velrivex.apipay.password

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.auth.PasswordService
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class RetrofitPasswordService(private val api: RetrofitPasswordApi) : PasswordService {

    override fun forgotPassword(email: String): Single<Result<Any?>> {
        val req = ForgotPasswordRequest(email)
        return api.forgotPassword(req).subscribeOn(Schedulers.io())
    }

    // The first argument is sent as the request's password field.
    override fun resetPassword(email: String, token: String, mfaPin: String?): Single<Result<Any?>> {
        val req = ResetPasswordRequest(email, mfaPin)
        return api.resetPassword(token, req).subscribeOn(Schedulers.io())
    }

    override fun changePassword(session: Session, oldPassword: String, newPassword: String): Single<Result<Any?>> {
        val req = ChangePasswordRequest(oldPassword, newPassword)
        // The session's customerId fills both the X-Customer-Id header and the path segment, which
        // keeps the two in step.
        return api.changePassword(session.token, session.customerId, session.customerId, req).subscribeOn(Schedulers.io())
    }
}
