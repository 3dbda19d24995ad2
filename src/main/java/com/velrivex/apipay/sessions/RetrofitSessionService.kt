/*
 * Adapts RetrofitSessionApi calls to the domain SessionApi. Each method builds a request body or
 * header arguments from its inputs, calls api, and reshapes a Success payload into domain models
 * such as Session or ActiveSession. Non-Success results are returned as they came, only retyped.
 * The later calls read the token and customerId from a Session, such as the one signIn or facebook
 * returns. Every returned Single subscribes on the RxJava IO scheduler, so the network call runs
 * off the caller's thread.
 */
package com.velrivex.apipay.sessions

import com.velrivex.apipay.analytics.Attribution
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.auth.session.SessionApi
import com.velrivex.invest.domain.auth2.ActiveSession
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.models.SessionState
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RetrofitSessionService(
    val api: RetrofitSessionApi,
) : SessionApi {

    /**
     * Puts all sign-in inputs into a SignInRequest, with the UTM and attribution parameters folded
     * into one Attribution. A successful response becomes a Session whose state depends on MFA
     * verification.
     */
    override fun signIn(
        username: String,
        password: String,
        trustedDeviceValue: String,
        mixpanelDistinctId: String?,
        mfaBypassToken: String?,
        facebookAccessToken: String?,
        utmParameters: UtmParameters?,
        attributionParameters: AttributionParameters?
    ): Single<Result<Session>> {
        return api.signIn(
            SignInRequest(
                username = username,
                password = password,
                trustedDeviceValue = trustedDeviceValue,
                mixpanelDistinctId = mixpanelDistinctId,
                mfaBypassToken = mfaBypassToken,
                facebookAccessToken = facebookAccessToken,
                attribution = Attribution(utmParameters, attributionParameters)
            )
        ).map {
            // The cast in the else branch only changes the generic type, which is erased at
            // runtime, so no check happens there.
            when (it) {
                is Success -> {
                    // A null customerState counts as not verified, so the session becomes
                    // MFA_REQUIRED rather than VALID.
                    val mfaVerified = it.value.status.customerState?.isMfaVerified == true
                    val token = it.value.sessionToken.value
                    val customerId = it.value.sessionToken.customerId
                    val sessionState = if (mfaVerified) SessionState.VALID else SessionState.MFA_REQUIRED
                    // The server sends a numeric code: 0 gives SMS, 1 gives TOTP, and any other
                    // value, such as 2 or -1, gives UNKNOWN instead of failing.
                    val mfaMechanism = when (it.value.customer.mfaMechanism) {
                        0 -> MfaMechanism.SMS
                        1 -> MfaMechanism.TOTP
                        else -> MfaMechanism.UNKNOWN
                    }
                    Success(
                        Session(
                            token,
                            customerId,
                            token,
                            sessionState,
                            mfaMechanism
                        )
                    )
                }

                // anything that is not a success is passed through unchanged
                else -> it as Result<Session>
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Follows the same flow as signIn, starting from a Facebook access token. The success value
     * pairs the Session with the response's isSignUp flag.
     */
    override fun facebook(
        accessToken: String,
        trustedDeviceValue: String,
        mixpanelDistinctId: String?,
        utmParameters: UtmParameters?,
        attributionParameters: AttributionParameters?
    ): Single<Result<Pair<Session, Boolean>>> {
        return api.facebook(
            FacebookRequest(
                accessToken = accessToken,
                trustedDeviceValue = trustedDeviceValue,
                mixpanelDistinctId = mixpanelDistinctId,
                attribution = Attribution(utmParameters, attributionParameters)
            )
        ).map {
            when (it) {
                is Success -> {
                    val isSignUp = it.value.isSignUp
                    val mfaVerified = it.value.status.customerState?.isMfaVerified == true
                    val token = it.value.sessionToken.value
                    val customerId = it.value.sessionToken.customerId
                    val sessionState = if (mfaVerified) SessionState.VALID else SessionState.MFA_REQUIRED
                    val mfaMechanism = when (it.value.customer.mfaMechanism) {
                        0 -> MfaMechanism.SMS
                        1 -> MfaMechanism.TOTP
                        else -> MfaMechanism.UNKNOWN
                    }
                    Success(
                        Pair(
                            Session(
                                token,
                                customerId,
                                token,
                                sessionState,
                                mfaMechanism
                            ),
                            isSignUp
                        )
                    )
                }

                // anything that is not a success is passed through unchanged
                else -> it as Result<Pair<Session, Boolean>>
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Verifies an MFA pin for an existing session, passing the customer id both as a header and as
     * a separate argument. On success it copies the given session, keeping its token and customer
     * id, and takes the new state and the trusted device value from the response.
     */
    override fun mfa(
        session: Session,
        token: String
    ): Single<Result<Session>> {
        return api.signInMfa(
            sessionToken = session.token,
            customerIdHeader = session.customerId,
            customerId = session.customerId,
            request = SignInMfaRequest(mfaPin = token)
        ).map {
            when (it) {
                is Success -> {
                    val mfaVerified = it.value.status.customerState?.isMfaVerified == true
                    // Unlike signIn, an unverified reply here maps to INVALID rather than
                    // MFA_REQUIRED.
                    val sessionState = if (mfaVerified) SessionState.VALID else SessionState.INVALID
                    Success(
                        session.copy(
                            state = sessionState,
                            trustedDeviceValue = it.value.trustedDeviceValue
                        )
                    )
                }

                // anything that is not a success is passed through unchanged
                else -> it as Result<Session>
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * MfaRequest carries the action signin, the same value SignInMfaRequest uses by default. The
     * map only widens the result to Result<Any>. Placing subscribeOn before map still moves the
     * subscription to IO.
     */
    override fun resendSignInMfa(
        session: Session
    ): Single<Result<Any>> {
        return api.resendSignInMfa(
            sessionToken = session.token,
            customerIdHeader = session.customerId,
            customerId = session.customerId,
            request = MfaRequest("signin")
        ).subscribeOn(Schedulers.io())
            .map<Result<Any>> { it }
    }

    /**
     * Takes the raw id and token rather than a Session, and returns the api result without
     * mapping.
     */
    override fun signOut(
        customerId: String,
        sessionToken: String
    ): Single<Result<Any>> {
        return api.signOut(
            sessionToken = sessionToken,
            customerIdHeader = customerId
        ).subscribeOn(Schedulers.io())
    }

    override fun getActiveSessions(
        session: Session
    ): Single<Result<List<ActiveSession>>> {
        return api.getSessions(
            sessionToken = session.token,
            customerIdHeader = session.customerId,
            customerId = session.customerId
        ).map {
            when (it) {
                is Success -> Success(
                    it.value.sessions?.mapNotNull { session ->
                        ActiveSession(
                            source = session.source ?: return@mapNotNull null,
                            current = session.current ?: return@mapNotNull null,
                        )
                    } ?: listOf()
                )

                // anything that is not a success is passed through unchanged
                else -> it as Result<List<ActiveSession>>
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Calls deleteSessions with this session's token and customer id and passes the result through
     * unchanged.
     */
    override fun signOutActiveSessions(
        session: Session
    ): Single<Result<Any>> {
        return api.deleteSessions(
            sessionToken = session.token,
            customerIdHeader = session.customerId,
            customerId = session.customerId
        ).subscribeOn(Schedulers.io())
    }
}
