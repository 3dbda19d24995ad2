/*
 * Turns sign-in, Facebook sign-in, MFA, MFA resend, sign-out and active-session actions into
 * streams of UI states. It does this by wrapping SessionApi calls in RxJava transformers, while
 * SessionStore supplies and publishes the current session. Each transformer uses switchMap, so a
 * new action cancels the work of the previous one, and most emit a starting value before the
 * result. Fully signed-in results wait for the store's endSession to complete before being
 * emitted. The trusted-device value that mfaStream writes to preferences is read back by later
 * sign-ins.
 */
package com.velrivex.invest.domain.auth2

import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.SignedInEvent
import com.velrivex.invest.domain.analytics.SignedOutEvent
import com.velrivex.invest.domain.analytics.SignedUpEvent
import com.velrivex.invest.domain.analytics.providers.MixpanelProvider
import com.velrivex.invest.domain.auth.session.SessionApi
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.models.Session
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single

/**
 * Holds no state of its own; session state lives in sessionStore and the trusted-device value
 * lives in preferences.
 */
class SessionController(
    private val analyticsManager: AnalyticsManager,
    private val mixpanelProvider: MixpanelProvider,
    private val preferenceManager: AppPreferencesRepository,
    private val sessionService: SessionApi,
    private val sessionStore: SessionStore
) {

    /**
     * Emits each session the store publishes, but drops consecutive sessions that are equal so
     * subscribers react only to changes.
     */
    fun streamSessions(): Flowable<Session> {
        return sessionStore.streamEach()
            .distinctUntilChanged()
    }

    /**
     * Reads the store's current session synchronously, unlike the streaming methods around it.
     */
    fun isFullySignedIn2(): Boolean {
        return sessionStore.getSession().isFullySignedIn
    }

    /**
     * A session counts as signed in only when isSignedIn holds and MFA is not pending. For
     * example, isSignedIn true with mfaRequired true maps to false.
     */
    fun streamSignedIn(): Flowable<Boolean> {
        return sessionStore.streamEach()
            .map { it.isSignedIn && !it.mfaRequired }
            .distinctUntilChanged()
    }

    /**
     * For each SignInAction this emits SignInInProgress, then exactly one SignInSuccess or
     * SignInError.
     */
    val signInStream = FlowableTransformer<SignInAction, SignInResult> {
        it.switchMap { action ->
            val trustedDeviceValue = preferenceManager.getStringOrDefault("session.trustedDeviceValue", "")
            val mixpanelDistinctId = mixpanelProvider.getMixpanelDistinctId()
            sessionService.signIn(
                    username = action.username,
                    password = action.password,
                    trustedDeviceValue = trustedDeviceValue,
                    mixpanelDistinctId = mixpanelDistinctId,
                    mfaBypassToken = action.mfaBypassToken,
                    fbAccessToken = action.facebookAccessToken?.token,
                    utmParams = analyticsManager.utmParameters,
                    attributionParameters = analyticsManager.attributionParameters)
                    .flatMap { result ->
                        when (result) {
                            is Success -> {
                                // SignedInEvent is tracked for every successful response, even
                                // when MFA is still required.
                                analyticsManager.track(SignedInEvent())
                                // Only a fully signed-in session goes through endSession, and the
                                // original result is emitted once that completes. A session still
                                // needing MFA passes on unchanged for mfaStream to finish.
                                if (result.value.isFullySignedIn) {
                                    sessionStore.endSession(result.value).toSingleDefault(result)
                                } else {
                                    Single.just(result)
                                }
                            }
                            else -> Single.just(result)
                        }
                    }
                    .map { result ->
                        when (result) {
                            is Success -> {
                                val session = result.value
                                SignInSuccess(session)
                            }
                            is ResultError -> SignInError(result.title, result.detail)
                        }
                    }
                    .toFlowable()
                    .startWith(SignInInProgress())
        }
    }

    /**
     * Follows the same flow as signInStream, but the response pairs the session with a flag, and a
     * failure may carry an email for the UI.
     */
    val facebookSignInStream = FlowableTransformer<FacebookSignIn, SignInResult> {
        it.switchMap { action ->
            val trustedDeviceValue = preferenceManager.getStringOrDefault("session.trustedDeviceValue", "")
            val mixpanelDistinctId = mixpanelProvider.getMixpanelDistinctId()
            sessionService.facebook(
                    fbAccessToken = action.accessToken.token,
                    trustedDeviceValue = trustedDeviceValue,
                    mixpanelDistinctId = mixpanelDistinctId,
                    utmParams = analyticsManager.utmParameters,
                    attributionParameters = analyticsManager.attributionParameters)
                    .flatMap { result ->
                        when (result) {
                            is Success -> {
                                analyticsManager.track(SignedInEvent())
                                val session = result.value.first
                                // The second value tells whether a new account was created
                                if (result.value.second) {
                                    analyticsManager.track(SignedUpEvent())
                                }
                                // Store handling depends only on the session, not on whether an
                                // account was just created.
                                if (session.isFullySignedIn) {
                                    sessionStore.endSession(session).toSingleDefault(result)
                                } else {
                                    Single.just(result)
                                }
                            }
                            else -> Single.just(result)
                        }
                    }
                    .map { result ->
                        when (result) {
                            is Success -> {
                                val session = result.value.first
                                SignInSuccess(session)
                            }
                            is ResultError -> {
                                // The email comes from errorDetails only when the facebook error
                                // list contains facebookAlreadyCustomerLogin. Any other facebook
                                // error, or no facebook entry at all, gives a null email.
                                val email = result.errors["facebook"]
                                    ?.let {
                                        if (it.contains("facebookAlreadyCustomerLogin")) {
                                            result.errorDetails?.get("email") as String?
                                        } else {
                                            null
                                        }
                                    }
                                SignInError(result.title, result.detail, email)
                            }
                        }
                    }
                    .toFlowable()
                    .startWith(SignInInProgress())
        }
    }

    /**
     * Verifies the MFA token for a pending session. On success the trusted-device value is saved
     * before endSession runs, so the next signIn call sends it.
     */
    val mfaStream = FlowableTransformer<MfaAction, MfaState> {
        it.switchMap { action ->
            sessionService.mfa(action.session, action.token)
                    .flatMap { result ->
                        when (result) {
                            is Success -> {
                                val session = result.value
                                // Remember this device so later sign-ins can skip MFA
                                preferenceManager.putString("session.trustedDeviceValue", session.trustedDeviceValue)
                                sessionStore.endSession(session).toSingleDefault(result)
                            }
                            else -> Single.just(result)
                        }
                    }
                    .toFlowable()
                    .map { result ->
                        when (result) {
                            is Success -> MfaSuccess(result.value)
                            is ResultError -> {
                                // The pin message is the first entry under mfaPin, or an empty
                                // string when that key is absent.
                                MfaError(result.title, result.detail, result.code, result.errors["mfaPin"]?.get(0) ?: "")
                            }
                        }
                    }
                    .startWith(MfaInProgress())
        }
    }

    /**
     * Unlike the other transformers, this one emits no starting value, only one mapped result per
     * action.
     */
    val resendMfaStream = FlowableTransformer<ResendMfaAction, SessionEvent> {
        it.switchMap { action ->
            sessionService.resendSignInMfa(action.session)
                .toFlowable()
                .map { result ->
                    when (result) {
                        is Success -> Expired()
                        is ResultError -> Timeout()
                    }
                }
        }
    }

    /**
     * Signs out either the pre-MFA session carried by the action or the store's current session.
     * Only one value is taken from the store, so later session changes do not start another
     * sign-out.
     */
    val signOutStream = FlowableTransformer<SignOutAction, AuthBase> {
        it.switchMap { action ->
            val sessionO = action.preMfaSession?.let { Flowable.just(it) } ?: sessionStore.streamEach().take(1L)
            sessionO.switchMap { session ->
                analyticsManager.track(SignedOutEvent(true))
                analyticsManager.flush()
                sessionStore.clearSession()
                // Both outcomes end the flow: success gives Dismissed and an error gives
                // SignOutFinished.
                sessionService.signOut(session.customerId, session.token)
                    .map { result ->
                        when (result) {
                            is Success -> Dismissed()
                            is ResultError -> SignOutFinished()
                        }
                    }
                    .toFlowable()
                    .startWith(SignOutInProgress())
            }
        }
    }

    /**
     * Loads the active sessions for the stored session once per Idle trigger and emits Loading
     * first.
     */
    val activeSessionsStream = FlowableTransformer<Idle, SessionResult> {
        it.switchMap {
            sessionStore.streamEach().take(1L)
                .flatMapSingle { session ->
                    sessionService.getActiveSessions(session)
                        .map { result ->
                            when (result) {
                                is Success -> {
                                    // Current session first, then the others
                                    val result1 = result.value.filter { item -> item.current }
                                    // Filtering keeps the server's order within each group. For
                                    // example, [A, B current, C] becomes [B, A, C].
                                    val result2 = result.value.filter { item -> !item.current }
                                    SessionResult.Success(result1.plus(result2).toList())
                                }
                                is ResultError -> SessionResult.Error(result.title, result.detail)
                            }
                        }
                }.startWith(SessionResult.Loading)
        }
    }

    /**
     * Ends the other active sessions for the stored session. It emits AuthFailure.Dismissed first,
     * then Cancelled on success or Error with the server's title and detail.
     */
    val signOutActiveSessionsStream = FlowableTransformer<Idle2, AuthFailure> {
        it.switchMap {
            sessionStore.streamEach().take(1L)
                .flatMapSingle { session ->
                    sessionService.signOutActiveSessions(session)
                        .map { result ->
                            when (result) {
                                is Success -> AuthFailure.Cancelled
                                is ResultError -> AuthFailure.Error(result.title, result.detail)
                            }
                        }
                }.startWith(AuthFailure.Dismissed)
        }
    }
}
