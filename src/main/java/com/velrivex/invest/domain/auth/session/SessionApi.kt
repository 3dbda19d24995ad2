package com.velrivex.invest.domain.auth.session

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.auth2.ActiveSession
import com.velrivex.invest.domain.models.Session

import io.reactivex.Single

interface SessionApi {
    /**
     * Every argument must be a non-null string, except the Mixpanel id, the MFA bypass token, the
     * Facebook token and the UTM and attribution parameters, which may be null.
     */
    fun signIn(
        username: String,
        password: String,
        trustedDeviceValue: String,
        mixpanelDistinctId: String?,
        mfaBypassToken: String?,
        fbAccessToken: String?,
        utmParams: UtmParameters?,
        attributionParameters: AttributionParameters?,
    ): Single<Result<Session>>

    /**
     * Succeeds with a Session paired with a Boolean, not with a bare Session as signIn does.
     */
    fun facebook(
        fbAccessToken: String,
        trustedDeviceValue: String,
        mixpanelDistinctId: String?,
        utmParams: UtmParameters?,
        attributionParameters: AttributionParameters?,
    ): Single<Result<Pair<Session, Boolean>>>

    fun mfa(session: Session, code: String): Single<Result<Session>>

    fun resendSignInMfa(session: Session): Single<Result<Any>>

    /**
     * Takes a raw customer id and token, where the other calls here take a Session.
     */
    fun signOut(customerId: String, token: String): Single<Result<Any>>

    fun getActiveSessions(session: Session): Single<Result<List<ActiveSession>>>

    fun signOutActiveSessions(session: Session): Single<Result<Any>>
}
