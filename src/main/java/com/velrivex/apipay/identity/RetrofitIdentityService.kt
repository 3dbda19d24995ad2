/*
 * Adapts the email identity endpoints to EmailIdentityService and runs each call on the IO
 * scheduler. Each method fills the session token and both customer id slots from the Session.
 * Every method reduces the response to success or error: a Success payload is dropped and replaced
 * by a new Any(), and any other result is cast to ResultError. Callers therefore learn only
 * whether the call worked.
 */
package com.velrivex.apipay.identity

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.identity.service.EmailIdentityService
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RetrofitIdentityService(private val api: RetrofitIdentityApi) : EmailIdentityService {

    override fun createEmailIdentitiy(session: Session, email: String): Single<Result<Any>> {
        // The same session customer id fills both the header and the path, so the two always
        // match.
        return api.createEmailIdentity(
            sessionToken = session.token,
            customerId = session.customerId,
            pathCustomerId = session.customerId,
            request = CreateEmailIdentityRequest(email)
        ).subscribeOn(Schedulers.io())
            .map {
                // A non-Success result must be a ResultError. Any other Result subtype would make
                // this cast throw ClassCastException and fail the Single.
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    override fun resendVerificationEmail(session: Session, identityId: String): Single<Result<Any>> {
        return api.resendVerificationEmail(
            sessionToken = session.token,
            customerId = session.customerId,
            pathCustomerId = session.customerId,
            identityId = identityId
        ).subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    /**
     * The password is sent in the request body, wrapped in SetPrimaryEmailIdentityRequest.
     */
    override fun setPrimaryEmailIdentity(session: Session, identityId: String, password: String): Single<Result<Any>> {
        return api.setPrimaryEmailIdentity(
            sessionToken = session.token,
            customerId = session.customerId,
            pathCustomerId = session.customerId,
            identityId = identityId,
            request = SetPrimaryEmailIdentityRequest(password)
        ).subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    override fun removeEmailIdentity(session: Session, identityId: String): Single<Result<Any>> {
        return api.removeEmailIdentity(
            sessionToken = session.token,
            customerId = session.customerId,
            pathCustomerId = session.customerId,
            identityId = identityId
        ).subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }
}
