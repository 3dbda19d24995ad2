/*
 * Ledger gives tests an onboarded customer and moves money for that customer by calling
 * StubServer's HTTP API directly with OkHttp, outside the app. Construction onboards the customer,
 * takes the session token from the app's first session and links a bank. Later calls then carry
 * that token, and deposits can name the bank's id. deposit, receiveAddress and buy each unwrap the
 * part of the reply they need.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.Jobs
import com.velrivex.invest.appComponent
import com.velrivex.stub.server.StubServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/**
 * A signed-up, onboarded customer whose money moves through the stand-in server's own calls (a linked bank,
 * deposits, buys), as the server records and pushes them.
 */
class Ledger(email: String) {
    // onboarded, so the app opens no onboarding over the screens
    internal val customer = Jobs.onboarded(email)
    /**
     * Declaration order matters: token must be set before bank's initializer runs call, which
     * reads it.
     */
    private val token = RuntimeEnvironment.getApplication().appComponent().getAppInfo().streamSessions().blockingFirst().token
    private val account = "/api/v4/customers/${customer.id}/accounts/${customer.accountId}"
    private val bank = call("POST", "/api/v4/customers/${customer.id}/fiatAccounts/plaid",
            JSONObject().put("bankAccount", JSONObject().put("publicToken", "public-test").put("accountId", "acc-1234")))
            .getJSONObject("fiatAccount").getString("id")

    private fun call(method: String, path: String, body: JSONObject? = null): JSONObject {
        val request = Request.Builder().url(StubServer.url() + path).header("X-Customer-Session-Token", token)
                .method(method, body?.let { RequestBody.create(MediaType.parse("application/json"), it.toString()) }).build()
        // execute is synchronous and the body is read whole; the !! fails on a reply that has no
        // body.
        val text = OkHttpClient().newCall(request).execute().body()!!.string()
        // JSON:API documents carry their data beside the response status; the others sit in the response
        return JSONObject(text).let { if (it.has("data")) it else it.optJSONObject("response") ?: it }
    }

    private fun usd(units: String) = JSONObject().put("quote", JSONObject().put("from", JSONObject().put("units", units).put("currency", "USD")))

    fun deposit(units: String): JSONObject = call("POST", "$account/deposits", JSONObject().put("deposit", usd(units).put("fiatAccountId", bank))).getJSONObject("job")

    fun receiveAddress(): String = call("GET", "$account/addresses/receive").getJSONObject("data").getJSONObject("attributes").getString("value")

    /** Buys [cents] of US dollars' worth of [code]; returns the transaction's id. */
    fun buy(code: String, cents: Int): String {
        // The last path segment is the amount in cents, so buy("BTC", 4000) asks for a $40 quote.
        // The order is then placed against that quote's id.
        val quote = call("GET", "/api/v4/customers/${customer.id}/quote/USD/$code/USD/$cents").getJSONObject("quote").getString("id")
        return call("POST", "$account/orders", JSONObject().put("order", JSONObject().put("quote", JSONObject().put("id", quote))))
                .getJSONObject("data").getString("id")
    }
}
