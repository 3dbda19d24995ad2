package com.velrivex.invest.domain.auth.session

import com.velrivex.invest.domain.models.Session

import io.reactivex.Flowable

interface SessionStore {
    /**
     * Null when no session is held.
     */
    fun getSession(): Session?

    fun clearSession()

    /**
     * Emits null when no session is held.
     */
    fun observeSession(): Flowable<Session?>

    fun endSession(session: Session): io.reactivex.b_2
}
