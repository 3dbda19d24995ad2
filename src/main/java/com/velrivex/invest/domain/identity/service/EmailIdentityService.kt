/*
 * Contract for managing email identities: create, make primary (which needs a password), remove,
 * and resend verification. Each call takes a session and answers with a single generic Result.
 */
package com.velrivex.invest.domain.identity.service

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single

interface EmailIdentityService {
    fun createEmailIdentitiy(session: Session, email: String): Single<Result<Any>>
    fun setPrimaryEmailIdentity(session: Session, identityId: String, password: String): Single<Result<Any>>
    fun removeEmailIdentity(session: Session, identityId: String): Single<Result<Any>>
    fun resendVerificationEmail(session: Session, identityId: String): Single<Result<Any>>
}
