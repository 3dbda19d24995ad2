package com.velrivex.invest.domain.auth.session

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.auth2.ActiveSession
import com.velrivex.invest.domain.models.Session

import io.reactivex.y

interface SessionApi {
    /**
     * Every argument must be a non-null string, except the UTM and attribution parameters, which
     * may be null.
     */
    fun signIn(
        email: String,
        password: String,
        mfaCode: String,
        deviceId: String,
        idfaId: String,
        lmtValue: String,
        utmParams: UtmParameters?,
        attributionParameters: AttributionParameters?,
    ): y<Result<Session>>

    /**
     * Succeeds with a Session paired with a Boolean, not with a bare Session as signIn does.
     */
    fun facebook(
        facebookToken: String,
        email: String,
        firstName: String,
        utmParams: UtmParameters?,
        attributionParameters: AttributionParameters?,
    ): y<Result<Pair<Session, Boolean>>>

    fun mfa(session: Session, code: String): y<Result<Session>>

    fun resendSignInMfa(session: Session): y<Result<Any>>

    /**
     * Takes a raw session id and token, where the other calls here take a Session.
     */
    fun signOut(sessionId: String, token: String): y<Result<Any>>

    fun getActiveSessions(session: Session): y<Result<List<ActiveSession>>>

    fun signOutActiveSessions(session: Session): y<Result<Any>>
}
