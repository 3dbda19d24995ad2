/*
 * Exercises the API layer that ApiModule builds, with an OkHttp client whose only interceptor is
 * StubServer.hostMapper. Most tests sign up a customer through a module-built service, then drive
 * further services with that session. They check results through the services and also by reading
 * the stub's store, which holds what the server itself recorded. Emails carry a random UUID, so
 * tests sharing the store never collide on a customer. Every cast to Success throws
 * ClassCastException when a call returns anything else, which fails the test.
 */
package com.velrivex.apipay

import android.app.Application
import com.velrivex.apipay.banks.AddAchBankRequest
import com.velrivex.apipay.collection.CollectionEntity
import com.velrivex.apipay.collection.toCollections
import com.velrivex.apipay.di.ApiModule
import com.velrivex.invest.AndroidApplication
import com.velrivex.invest.TestApplication
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.domain.models.Quote
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.spend.PerformSpendProcessor
import com.velrivex.invest.domain.spend.action.PerformSpendAction
import com.velrivex.invest.domain.spend.action.PerformSpendResult
import com.velrivex.invest.domain.tags.Tag
import com.velrivex.invest.domain.tags.TagType
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.domain.auth2.ActiveSession
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.SessionState
import com.velrivex.invest.domain.portfolio.model.Portfolio
import com.velrivex.invest.moshi.BigDecimalAdapter
import com.velrivex.invest.moshi.BigIntegerAdapter
import com.velrivex.invest.moshi.DateAdapter
import com.velrivex.stub.server.StubServer
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Completable
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.OkHttpClient
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CircleApiTest {
    /**
     * The second argument is the app id that the active-sessions check expects to see.
     */
    private val module = ApiModule("device-1", "test-app", "1.0", false, null)
    // The Moshi that AppModule.provideMoshi hands CircleApi
    private val moshi = Moshi.Builder().add(BigDecimalAdapter()).add(BigIntegerAdapter())
            .add(Date::class.java, DateAdapter()).add(com.velrivex.invest.moshi.UriAdapter()).build()
    /**
     * Both trailing sets are empty; the module only wires this client and Moshi into the API.
     */
    private val api = module.circleApi(OkHttpClient.Builder().addInterceptor(StubServer.hostMapper()).build(),
            moshi, emptySet(), emptySet())

    @Test
    fun signUpThenSignInListsBothSessions() {
        val email = "ada-${UUID.randomUUID()}@example.com"
        val signUp = module.customerService(api)
                .signUp(email, "secret123", "Ada", "Lovelace", "US", null, null, null).blockingGet()
        // Destructures the session and the customer that sign-up returns.
        val (session, customer) = (signUp as Success).value
        assertEquals(SessionState.VALID, session.state)
        assertEquals(email, customer.email)

        val sessions = module.sessionService(api)
        val signIn = sessions.signIn(email, "secret123", "", null, null, null, null, null).blockingGet()
        val second = (signIn as Success).value
        assertEquals(customer.id, second.customerId)
        // Unlike sign-up's VALID session, a plain sign-in comes back waiting for a second factor,
        // under a new token.
        assertEquals(SessionState.MFA_REQUIRED, second.state)
        assertNotEquals(session.token, second.token)

        // The sign-up session sees both sessions, each from the app id sent by CircleApi.
        val active = (sessions.getActiveSessions(session).blockingGet() as Success).value
        // false sorts before true, so the non-current sign-in session comes first and the calling
        // sign-up session last.
        assertEquals(listOf(ActiveSession("test-app", false), ActiveSession("test-app", true)),
                active.sortedBy { it.current })

        // A JSON:API document: the new customer's portfolio holds no buys and a zero dollar balance.
        val portfolio = (module.portfolioService(api).fetch(session).blockingGet() as Success).value
        // Equality here goes through the models' equals, so the amount parsed must equal
        // BigDecimal.ZERO as equals sees it.
        assertEquals(Portfolio(emptyList(), listOf(Money(BigDecimal.ZERO, "USD"))), portfolio)
    }

    @Test
    fun encodesAnAchBankRequestAsTheEndpointReadsIt() {
        // Gets the converter Retrofit would use for a body of this type; the empty arrays mean no
        // parameter or method annotations.
        val converter = api.retrofit.requestBodyConverter<AddAchBankRequest>(
                AddAchBankRequest::class.java, arrayOf(), arrayOf())
        val body = Buffer().also { converter.convert(AddAchBankRequest("021000021", "12345678", null))!!.writeTo(it) }
        val json = JSONObject(body.readUtf8())
        val account = json.getJSONObject("fiatAccount")
        assertEquals("021000021", account.getString("rtn"))
        // accountType was never passed in, so "checking" comes from the request or its conversion.
        assertEquals("12345678", account.getString("accountNumber"))
        assertEquals("checking", account.getString("accountType"))
        // The null third argument leaves no source key in the JSON.
        assertFalse(json.has("source"))
    }

    /** The app's own client (its CircleApi, Moshi and converters): bank, deposit, buy, transactions, then an on-chain spend. */
    @Test
    @Config(application = TestApplication::class)
    fun addsABankDepositsBuysListsTransactionsAndSpends() {
        val app = RuntimeEnvironment.getApplication() as AndroidApplication
        // The app's own client, configured by TestApplication, rather than this class's api field.
        val api = app.circleApi
        val (session, customer) = (module.customerService(api).signUp("grace-${UUID.randomUUID()}@example.com",
                "Compiler-1952", "Grace", "Hopper", "US", null, null, null).blockingGet() as Success).value
        // toLong throws NumberFormatException if the id isn't numeric.
        val accountId = customer.accountId.toLong()
        // !! fails here if the store has no session for the token.
        val onServer = StubServer.store.sessionOf(session.token)!!.customer

        // An ACH bank, verified with the two micro-deposits the server sent to it.
        val banks = module.banksService(api, app.analyticsManager)
        val bank = (banks.addAchBankAccount(session, "021000021", "12345678").blockingGet() as Success).value.first
        // The micro-deposit amounts the stub recorded for this bank; verification passes the first
        // two.
        val cents = onServer.banks.getValue(bank.id).deposits
        assertTrue(banks.verifyBankAccount(session, bank.id, cents[0], cents[1]).blockingGet() is Success)

        val currencies = (module.currencyService(api).fetch(session).blockingGet() as Success).value
        val usd = currencies.first { it.code == "USD" }
        val btc = currencies.first { it.code == "BTC" }
        val transfers = module.transferRemoteStore(api)
        val transfer = (transfers.createTransfer(session, accountId, bank.id, TransferKind.DEPOSIT, Money("100", "USD")).blockingGet() as Success).value
        assertTrue(transfers.confirmTransfer(session, transfer.id, null, usd).blockingGet() is Success)

        val orders = module.orderService(api, module.quoteService(api))
        val order = (orders.buy(session, usd, btc, Money("40", "USD")).blockingGet() as Success).value
        assertTrue(orders.confirm(session, order, accountId).blockingGet() is Success)

        val transactions = (module.transactionsService(api).getTransactions(session).blockingGet() as Success).value
        // The newest transaction is listed first, so the trade comes before the deposit.
        assertEquals(listOf("trade", "deposit"), transactions.map { it.activity })
        // compareTo ignores scale, so 100 and 100.00 both match; BigDecimal.equals compares scale
        // too.
        assertEquals(0, BigDecimal("100").compareTo(transactions[1].toAmount.amount))
        assertEquals(0, order.to.amount.compareTo(transactions[0].toAmount.amount))
        val bought = order.to.amount

        // J55: the spend, run by the app's processor, asks for the code it sends, then moves the coins with it.
        val sessions = object : SessionStore {
            override fun getSession() = session
            override fun clearSession() {}
            override fun observeSession() = Flowable.just(session)
            override fun endSession(session: Session) = Completable.complete()
        }
        val processor = PerformSpendProcessor(sessions, module.onChainService(api)).processor
        // BigDecimal.divide without a MathContext throws on a non-terminating result, which
        // halving never gives: 0.0099 / 2 = 0.00495.
        val coins = Money(bought.divide(BigDecimal(2)), "BTC")
        val quote = Quote("", coins, coins, BigInteger.ONE, null)
        // Each call runs a fresh one-action stream; toList gathers every emitted result, and
        // last() is the final outcome.
        val spend = { pin: String? -> Flowable.just(PerformSpendAction(accountId, quote, "recipient-1", pin)).compose(processor).toList().blockingGet() }
        // With no code, the processor must end with an error.
        assertTrue(spend(null).last() is PerformSpendResult.Error)
        assertEquals(PerformSpendResult.Success(TransactionStatus.COMPLETED), spend(onServer.actionCode).last())
        // The stub's BTC balance must be the bought amount minus the spend: 0.0099 bought and
        // 0.00495 spent leaves 0.00495.
        assertEquals(0, (bought - coins.amount).compareTo(onServer.balances.getValue("BTC")))
    }

    /** J56 and J57: a test push is sent only once a device is registered (before, the server's refusal is reported); the explore feed's tags. */
    @Test
    fun testPushNeedsARegisteredDeviceAndTagsComeWithTheirTypes() {
        val (session, _) = (module.customerService(api).signUp("alan-${UUID.randomUUID()}@example.com",
                "Machine-1936", "Alan", "Turing", "GB", null, null, null).blockingGet() as Success).value
        val onServer = StubServer.store.sessionOf(session.token)!!.customer
        val devices = module.deviceService(api)
        // Completable.blockingGet returns the error, or null on completion, so this asserts the
        // refusal and its message.
        assertEquals("No device is registered for notifications.", devices.test(session).blockingGet()?.message)
        assertEquals(0, onServer.testPushes)
        devices.register(session, "device-token-1").blockingAwait()
        devices.test(session).blockingAwait()
        // The stub records the token and exactly one test push, after the earlier refusal left the
        // count at 0.
        assertEquals(setOf("device-token-1") to 1, onServer.devices to onServer.testPushes)

        val tags = (module.tagsService(api).fetch().blockingGet() as Success).value
        assertEquals(Tag("1", "Basics", TagType.CATEGORY), tags.first())
        // The types arrive in the server's order.
        assertEquals(listOf(TagType.CATEGORY, TagType.CATEGORY, TagType.SEGMENT, TagType.DEFAULT), tags.map { it.type })
    }

    /** A collection the server allows can be bought; one it locks (its acl's buy 0) can't. */
    @Test
    fun aCollectionCanBeBoughtWhenTheServerAllowsIt() {
        // Fetched raw through the stub-mapped client so the JSON can be edited before conversion.
        val reply = OkHttpClient.Builder().addInterceptor(StubServer.hostMapper()).build()
                .newCall(Request.Builder().url("https://api.example/api/v4/collections").build()).execute().body()!!.string()
        val doc = JSONObject(reply)
        // Locks only the second collection.
        doc.getJSONArray("data").getJSONObject(1).getJSONObject("attributes").getJSONObject("acl").put("buy", 0)
        val converter = api.retrofit.responseBodyConverter<List<CollectionEntity>>(
                Types.newParameterizedType(List::class.java, CollectionEntity::class.java), arrayOf())
        // Converts through the same response converter Retrofit would use, then maps each entity
        // to its domain form.
        val collections = converter.convert(ResponseBody.create(MediaType.parse("application/json"), doc.toString()))!!.toCollections()
        // Only the locked second collection reports that it can't be bought.
        assertEquals(listOf(true, false, true), collections.map { it.canBuy })
    }
}
