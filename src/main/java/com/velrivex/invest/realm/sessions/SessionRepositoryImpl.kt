/*
 * Serves the current session from Realm through SessionStore. Reads and observations take the
 * first stored SessionEntity and turn an empty table into Session.nullSession(). Writes are
 * deferred Completables, while clearing runs at once. Save and query streams carry trace
 * transformers with the same tags.
 */
package com.velrivex.invest.realm.sessions

import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.traceCompletable
import com.velrivex.invest.realm.traceFlowable
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.Callable

class SessionRepositoryImpl : SessionStore {

    override fun getSession(): Session = SessionEntity().queryFirst()?.toSession() ?: Session.nullSession()

    /**
     * Saves the given session, but only when the returned Completable is subscribed, not when this
     * method is called.
     */
    override fun endSession(session: Session): Completable =
        Completable.fromCallable(SessionSaveCallable(session))
            .compose(traceCompletable("realm_session", "session", RealmOperation.SAVE))

    override fun observeSession(): Flowable<Session> {
        // Emits again whenever stored sessions change, and when there are several rows only the
        // first is mapped.
        return SessionEntity().queryAllAsFlowable()
            .map { if (it.isEmpty()) Session.nullSession() else it.first().toSession() }
            .compose(traceFlowable("realm_session", "session", RealmOperation.QUERY))
    }

    override fun clearSession() {
        SessionEntity().deleteAll()
    }

    private class SessionSaveCallable(val session: Session) : Callable<Unit> {
        override fun call() = session.toEntity().save()
    }

    companion object
}
