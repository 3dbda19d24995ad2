package com.velrivex.invest.domain.auth.session

import com.velrivex.invest.domain.models.Session

import io.reactivex.Flowable

interface SessionStore {
    /**
     * Session.nullSession() when no session is held.
     */
    fun getSession(): Session

    fun clearSession()

    /**
     * Emits Session.nullSession() when no session is held.
     */
    fun observeSession(): Flowable<Session>

    /**
     * Each stored session as it changes, the same stream as observeSession.
     */
    fun streamEach(): Flowable<Session> = observeSession()

    fun endSession(session: Session): io.reactivex.Completable
}
