package com.velrivex.apipay

import android.app.Application
import com.velrivex.apipay.banks.AddAchBankRequest
import com.velrivex.apipay.di.ApiModule
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth2.ActiveSession
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.SessionState
import com.velrivex.invest.domain.portfolio.model.Portfolio
import com.velrivex.invest.moshi.BigDecimalAdapter
import com.velrivex.invest.moshi.BigIntegerAdapter
import com.velrivex.invest.moshi.DateAdapter
import com.velrivex.stub.server.StubServer
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CircleApiTest {
    private val module = ApiModule("device-1", "test-app", "1.0", false, null)
    // The Moshi that AppModule.provideMoshi hands CircleApi
    private val moshi = Moshi.Builder().add(BigDecimalAdapter()).add(BigIntegerAdapter())
            .add(Date::class.java, DateAdapter()).add(com.velrivex.invest.moshi.UriAdapter()).build()
    private val api = module.circleApi(OkHttpClient.Builder().addInterceptor(StubServer.hostMapper()).build(),
            moshi, emptySet(), emptySet())

    @Test
    fun signUpThenSignInListsBothSessions() {
        val email = "ada-${UUID.randomUUID()}@example.com"
        val signUp = module.customerService(api)
                .signUp(email, "secret123", "Ada", "Lovelace", "US", null, null, null).blockingGet()
        val (session, customer) = (signUp as Success).value
        assertEquals(SessionState.VALID, session.state)
        assertEquals(email, customer.email)

        val sessions = module.sessionService(api)
        val signIn = sessions.signIn(email, "secret123", "", null, null, null, null, null).blockingGet()
        val second = (signIn as Success).value
        assertEquals(customer.id, second.customerId)
        assertEquals(SessionState.MFA_REQUIRED, second.state)
        assertNotEquals(session.token, second.token)

        // The sign-up session sees both sessions, each from the app id sent by CircleApi.
        val active = (sessions.getActiveSessions(session).blockingGet() as Success).value
        assertEquals(listOf(ActiveSession("test-app", false), ActiveSession("test-app", true)),
                active.sortedBy { it.current })

        // A JSON:API document: the new customer's portfolio holds no buys and a zero dollar balance.
        val portfolio = (module.portfolioService(api).fetch(session).blockingGet() as Success).value
        assertEquals(Portfolio(emptyList(), listOf(Money(BigDecimal.ZERO, "USD"))), portfolio)
    }

    @Test
    fun encodesAnAchBankRequestAsTheEndpointReadsIt() {
        val converter = api.retrofit.requestBodyConverter<AddAchBankRequest>(
                AddAchBankRequest::class.java, arrayOf(), arrayOf())
        val body = Buffer().also { converter.convert(AddAchBankRequest("021000021", "12345678", null))!!.writeTo(it) }
        val json = JSONObject(body.readUtf8())
        val account = json.getJSONObject("fiatAccount")
        assertEquals("021000021", account.getString("rtn"))
        assertEquals("12345678", account.getString("accountNumber"))
        assertEquals("checking", account.getString("accountType"))
        assertFalse(json.has("source"))
    }
}
