/*
 * Unit-tests RateRepository on the plain JVM with hand-written fakes, plus a DateFormats round
 * trip. The fakes record what the repository asks for: requested holds the session of each rate
 * fetch and stored holds each written list. Every stream a test leaves alone is Flowable.never, so
 * it adds nothing.
 */
package com.velrivex.invest.domain.rates2

import com.velrivex.invest.domain.DateFormats
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.models.SessionState
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.state.SessionState2 as RefreshRateResults
import com.velrivex.invest.domain.rates.source.RateService
import com.velrivex.invest.domain.rates.source.RateSocket
import com.velrivex.invest.domain.rates.source.RateStore
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

class RateRepositoryTest {
    /**
     * These are instance fields, and JUnit makes a new test instance per test, so both lists start
     * empty each time.
     */
    private val stored = mutableListOf<List<Rate>>()
    private val requested = mutableListOf<Session?>()

    /**
     * Fixes the session and the service's reply, so each test picks signed in or out and success
     * or failure.
     */
    private fun repository(session: Session, reply: Result<List<Rate>>) = RateRepository(
        object : RateStore {
            override fun create(rates: List<Rate>) = Completable.fromAction { stored.add(rates) }
            override fun getStoredRates() = Flowable.never<List<Rate>>()
            override fun getStoredRate(currencyCode: String) = Flowable.never<Rate>()
            override fun observeRates() = Flowable.never<List<Rate>>()
        },
        object : RateService {
            // also runs when getRates is called, not on subscription, so a call whose Single is
            // never subscribed still counts.
            override fun getRates(session: Session?): Single<Result<List<Rate>>> = Single.just(reply).also { requested.add(session) }
        },
        object : RateSocket {
            override fun listenToRates() = Flowable.never<List<Rate>>()
        },
        object : SessionStore {
            override fun getSession() = session
            override fun clearSession() {}
            override fun observeSession() = Flowable.just(session)
            override fun endSession(session: Session) = Completable.complete()
        })

    @Test
    fun refreshStoresFetchedRatesForTheSignedInSession() {
        val session = Session("s1", "c1", "token", SessionState.VALID, MfaMechanism.SMS)
        // One trigger through rateTransformer gives SignedOut then SignedIn; the VALID session
        // itself is passed to the fetch and one list is stored.
        val results = Flowable.just<Any>(Unit).compose(repository(session, Success(emptyList())).rateTransformer).test()
        results.assertValues(RefreshRateResults.SignedOut, RefreshRateResults.SignedIn)
        assertEquals(listOf<Session?>(session), requested)
        assertEquals(1, stored.size)
    }

    @Test
    fun failedRefreshWithNullSessionStoresNothing() {
        // With the null session the fetch gets null, and a ResultError reply means create is never
        // called, though the emitted states match the success case.
        val results = Flowable.just<Any>(Unit).compose(repository(Session.nullSession(), ResultError()).rateTransformer).test()
        results.assertValues(RefreshRateResults.SignedOut, RefreshRateResults.SignedIn)
        assertEquals(listOf<Session?>(null), requested)
        assertEquals(0, stored.size)
    }

    /** J6: the widget's fetch, signed out, asks for the rates without a session, as the refresh does. */
    @Test
    fun sessionRatesSignedOutAreFetchedWithoutASession() {
        repository(Session.nullSession(), Success(emptyList())).streamSessionRates().test()
        assertEquals(listOf<Session?>(null), requested)
    }

    @Test
    fun isoDatesRoundTripInUtcAndOtherTextIsNull() {
        // The same instant written in UTC and at +02:00: formatting gives the Z form, and parsing
        // the offset form gives back the same Date.
        assertEquals("2018-07-01T12:30:05.250Z", DateFormats.format(Date(1530448205250L)))
        assertEquals(Date(1530448205250L), DateFormats.parse("2018-07-01T14:30:05.250+02:00"))
        assertNull(DateFormats.parse("yesterday"))
    }
}
