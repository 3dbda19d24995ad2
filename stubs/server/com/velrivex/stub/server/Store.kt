// Stands in for the backend's state and REST endpoints (see StubServer.kt): customers, sessions, banks, orders,
// transfers, recurring orders, emails and market data, all in memory and changed only by the calls.
package com.velrivex.stub.server

import com.velrivex.stub.server.StubServer.log
import com.velrivex.stub.server.StubServer.push
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.PI
import kotlin.math.sin

/**
 * Answers requests recorded by OkHttp's MockWebServer from in-memory state. route matches each
 * request against the routes the init block registers and checks the session token, MFA state and
 * the customer id the path names, then runs the handler. Handlers fail by throwing ApiError, which
 * route turns into a body with a status code, display errors and field errors. Money moves only
 * through record, which refuses any change that would take a balance below zero. It puts each
 * transaction first in the customer's list and pushes it with the new balances. Codes and links a
 * person would receive are written to the log.
 */
internal class ApiError(val http: Int, val code: Int, msg: String, val errors: JSONObject? = null, val details: JSONObject? = null) : RuntimeException(msg)

internal fun obj(vararg kv: Pair<String, Any?>) = JSONObject().apply { kv.forEach { (k, v) -> if (v != null) put(k, v) } }
internal fun arr(items: Iterable<Any?>) = JSONArray().apply { items.forEach { put(it) } }
internal fun res(type: String, id: String, attributes: JSONObject) = obj("id" to id, "type" to type, "attributes" to attributes)
internal fun doc(data: Any) = obj("data" to data)
internal fun ok(vararg kv: Pair<String, Any?>) = obj("response" to obj(*kv))
private fun bad(msg: String, code: Int = 2, errors: JSONObject? = null, details: JSONObject? = null): Nothing = throw ApiError(400, code, msg, errors, details)
private fun now() = System.currentTimeMillis()
private const val DAY = 86_400_000L

internal class Customer(val id: String, val accountId: Long, var email: String, var password: String,
                        var firstName: String, var lastName: String, var country: String) {
    val created = now()
    var phone: String? = null; var pendingPhone: String? = null; var phoneCode: String? = null
    val pii = JSONObject()
    val flags = JSONObject()
    /** ACL reasons the backend holds against this customer ("viewAccount" to "ACCEPT_TERMS", ...); absent actions are ENABLED, but for the three customerJson leaves out. */
    val acl = JSONObject()
    val balances = LinkedHashMap<String, BigDecimal>().apply { put("USD", BigDecimal.ZERO) }
    val banks = LinkedHashMap<String, Bank>()
    val txs = ArrayList<Tx>()
    val recurring = LinkedHashMap<String, JSONObject>()
    val emails = ArrayList<Email>()
    val trusted = HashSet<String>()
    val devices = LinkedHashSet<String>()
    val attributions = ArrayList<JSONObject>()
    var testPushes = 0
    var facebookId: String? = null
    var actionCode: String? = null
    var resetToken: String? = null
}

internal class Session(val token: String, val customer: Customer, var mfaVerified: Boolean, val source: String, var code: String?)
internal class Bank(val id: String, val description: String, val kind: String, var verified: Boolean, val deposits: List<Int>) {
    var nickname: String? = null; var attempts = 3; var relink = false; val created = now()
}
internal class Email(val id: String, var email: String, var primary: Boolean, var verified: Boolean, var token: String?)
internal class Tx(val json: JSONObject, val delta: Map<String, BigDecimal>)
internal class Quote(val id: String, val customerId: String, val from: String, val to: String, val fromUnits: BigDecimal,
                     val toUnits: BigDecimal, val price: BigDecimal, val fee: BigDecimal, val crypto: String) {
    val time = now()
}

internal class Store {
    val data = JSONObject(StubServer::class.java.getResourceAsStream("/stub-server.json")!!.reader().readText())
    private val curs = LinkedHashMap<String, JSONObject>()
    private val collections = LinkedHashMap<String, JSONObject>()
    private val customers = LinkedHashMap<String, Customer>()
    private val sessions = HashMap<String, Session>()
    private val quotes = HashMap<String, Quote>()
    private val rnd = SecureRandom()
    private var seq = 1000L
    private val feeRate = BigDecimal(data.getString("tradeFeePercent")).movePointLeft(2)

    init {
        data.getJSONArray("currencies").let { a -> for (i in 0 until a.length()) a.getJSONObject(i).let { curs[it.getString("code")] = it } }
        data.getJSONArray("collections").let { a -> for (i in 0 until a.length()) a.getJSONObject(i).let { collections[it.getString("id")] = it } }
    }

    private fun id() = (++seq).toString()
    private fun code() = String.format("%06d", rnd.nextInt(1_000_000))
    private fun cur(code: String) = curs[code] ?: bad("Unknown currency $code")
    private fun sub(code: String) = cur(code).getInt("subunits")
    private fun fiat(code: String) = cur(code).getString("type") == "fiat"
    private fun money(units: BigDecimal, c: String) =
        obj("units" to units.setScale(sub(c), RoundingMode.DOWN).stripTrailingZeros().toPlainString(), "currency" to c)
    private fun dec(o: JSONObject?, key: String) = try { BigDecimal(o!!.get(key).toString()) } catch (e: Exception) { bad("Invalid $key") }
    private fun findEmail(email: String) = customers.values.firstOrNull { c -> c.emails.any { it.email.equals(email, true) } }
    /** The customer signed up with this email (tests read and set its balances). */
    fun customerByEmail(email: String) = findEmail(email)

    fun sessionOf(token: String?) = token?.let { sessions[it] }
    /** The email Facebook holds for the person each access token signed in (its Graph API's answer): tests fill it. */
    val facebookEmails = HashMap<String, String>()
    /**
     * The id is a hash of the access token itself, so two tokens of one Facebook user give two ids
     * here, unlike Facebook, where a user's id stays the same across tokens.
     */
    private fun facebookId(token: String) = MessageDigest.getInstance("SHA-256").digest(token.toByteArray()).take(6).joinToString("") { "%02x".format(it) }

    // ---- routing ----
    private class Route(val method: String, val regex: Regex, val auth: Int, val checksCustomer: Boolean, val h: Call.() -> JSONObject?)
    inner class Call(val req: RecordedRequest, val p: List<String>, val session: Session?) {
        val body: JSONObject by lazy { req.body.readUtf8().let { if (it.isBlank()) JSONObject() else JSONObject(it) } }
        val c: Customer get() = session!!.customer
        fun q(name: String): String? = req.requestUrl.queryParameter(name)
    }
    private val routes = ArrayList<Route>()
    private fun on(method: String, path: String, auth: Int = 2, h: Call.() -> JSONObject?) {
        routes += Route(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), auth, path.contains("{c}"), h)
    }

    fun route(req: RecordedRequest): Pair<Int, JSONObject?> = try {
        val path = req.requestUrl.encodedPath()
        // Down for maintenance (data "maintenance": true): API calls answer status code -2; the remote config still loads.
        if (data.optBoolean("maintenance") && path.startsWith("/api/") && path != "/api/v2/mobile-config") throw ApiError(200, -2, "Down for maintenance.")
        val hit = routes.firstNotNullOfOrNull { r -> if (r.method == req.method) r.regex.matchEntire(path)?.let { r to it } else null }
            ?: throw ApiError(404, 404, "No endpoint ${req.method} $path")
        val (r, m) = hit
        val params = m.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
        val s = sessionOf(req.getHeader("X-Customer-Session-Token"))
        if (r.auth > 0) {
            if (s == null) throw ApiError(401, 1, "Your session has ended. Please sign in again.")
            if (r.auth == 2 && !s.mfaVerified) throw ApiError(403, 4, "Enter your verification code first.")
            if (r.checksCustomer && params[0] != s.customer.id) throw ApiError(403, 3, "That is not your account.")
        }
        val out = r.h(Call(req, params, s))
        // Each API answer carries its status, which the app reads from every answer (CircleApi's common response): 0 clears its maintenance flag.
        (if (out == null) 204 else 200) to (if (out == null || !path.startsWith("/api/") || path == "/api/v2/mobile-config" || out.optJSONObject("response")?.has("status") == true) out
            else JSONObject(out.toString()).apply { put("response", (optJSONObject("response") ?: JSONObject()).put("status", obj("code" to 0))) })
    } catch (e: ApiError) {
        e.http to errorBody(e)
    } catch (e: JSONException) {
        400 to errorBody(ApiError(400, 2, "Malformed request: ${e.message}"))
    }

    private fun errorBody(e: ApiError) = ok("status" to obj("code" to e.code), "displayErrors" to arr(listOf(e.message)),
        "errors" to (e.errors ?: JSONObject()), "errorDetails" to (e.details ?: JSONObject()))

    // ---- JSON views ----
    private fun customerJson(c: Customer): JSONObject {
        // linkDebitCard, spend and generateAddress are sent only where set: absent, the app's AclEntity holds them disabled.
        val enabled = obj(*listOf("deposit", "linkBankAccount", "order", "unlinkFiatAccount", "withdraw", "viewAccount").map { it to "ENABLED" }.toTypedArray())
        c.acl.keys().forEach { enabled.put(it, c.acl.get(it)) }
        val week = now() - 7 * DAY
        fun used(activity: String) = c.txs.filter { it.json.getString("activity") == activity && it.json.getLong("createDate") > week }
            .fold(BigDecimal.ZERO) { s, t -> s + dec(t.json.getJSONObject("toAmount"), "units") }
        fun limit(cap: BigDecimal, used: BigDecimal, ceiling: BigDecimal?): JSONObject {
            val available = (cap - used).max(BigDecimal.ZERO).let { if (ceiling != null) it.min(ceiling) else it }
            return obj("cap" to money(cap, "USD"), "used" to money(used, "USD"), "available" to money(available, "USD"),
                "min" to money(BigDecimal.ONE, "USD"), "max" to money(available, "USD"))
        }
        val primary = c.emails.firstOrNull { it.primary }
        return obj("id" to c.id, "accounts" to arr(listOf(obj("id" to c.accountId, "balances" to arr(c.balances.map { (k, v) -> money(v, k) })))),
            "acl" to enabled, "firstName" to c.firstName, "lastName" to c.lastName,
            "identities" to obj("max" to obj("email" to 5), "facebook" to arr(listOfNotNull(c.facebookId?.let { fb ->
                obj("id" to fb, "avatar" to obj("id" to fb, "80" to avatar(fb, 80), "160" to avatar(fb, 160), "600" to avatar(fb, 600)))
            })), "email" to arr(c.emails.map { obj("id" to it.id, "email" to it.email, "isPrimary" to it.primary, "isVerified" to it.verified) })),
            "isEmailVerified" to (primary?.verified == true), "isPhoneVerified" to (c.phone != null), "email" to c.email,
            "limits" to obj("deposit" to limit(BigDecimal(data.getString("depositCap")), used("deposit"), null),
                "withdrawal" to limit(BigDecimal(data.getString("withdrawalCap")), used("withdrawal"), c.balances["USD"])),
            "createDate" to c.created, "flags" to c.flags, "featureSwitches" to (data.optJSONObject("featureSwitches") ?: JSONObject()), "baseCurrencyCode" to "USD",
            "country" to c.country, "mfaMechanism" to 0)
    }
    private fun avatar(fb: String, size: Int) = "${data.getString("mediaBase")}/avatars/$fb/$size.png"
    private fun customerResponse(c: Customer) =
        ok("customer" to customerJson(c), "fiatAccounts" to arr(c.banks.values.map { bankJson(it) }), "status" to obj("code" to 0))

    private fun bankJson(b: Bank) = obj("id" to b.id, "description" to b.description, "nickname" to b.nickname,
        "actions" to obj("canDeposit" to (b.verified && !b.relink), "canWithdraw" to (b.verified && !b.relink && b.kind != "card"),
            "canVerifyTickle" to (!b.verified && b.attempts > 0)),
        "fundsAvailability" to obj("deposit" to (if (b.kind == "ach") "3-5 business days" else "instant"), "withdrawal" to "1-3 business days"),
        "accountType" to (if (b.kind == "card") "debit" else "checking"), "state" to (if (b.relink) "relink" else null),
        "plaidAccessRevoked" to b.relink, "createDate" to b.created, "verificationAttemptsRemaining" to b.attempts,
        "instantAccessApproved" to (b.kind == "plaid"))

    private fun icons(key: String) = obj(*listOf("10", "16", "36").map { it to obj("3x" to "${data.getString("mediaBase")}/icons/${key.lowercase()}-$it@3x.png") }.toTypedArray())

    private fun currencyRes(c: JSONObject): JSONObject {
        val crypto = c.getString("type") == "crypto"
        val a = obj("precision" to c.getInt("precision"), "subunits" to c.getInt("subunits"), "name" to c.getString("name"),
            "code" to c.getString("code"), "displayCode" to c.getString("code"), "type" to c.getString("type"),
            "description" to c.optString("description"), "icons" to icons(c.getString("code")),
            "acl" to obj("deposit" to if (crypto) 0 else 1, "withdraw" to if (crypto) 0 else 1, "buy" to 1, "sell" to 1),
            "colors" to obj("real" to c.getString("color")), "links" to c.optJSONArray("links"), "publishedAt" to c.opt("publishedAt"))
        return res("currency", c.getString("code"), a)
    }

    private fun cta(text: String, link: String) = obj("buttonText" to text, "buttonLink" to link)
    private fun collectionAttrs(k: JSONObject): JSONObject {
        val alloc = k.getJSONObject("allocations")
        val codes = alloc.keys().asSequence().toList()
        return obj("key" to k.getString("key"), "icons" to icons(k.getString("key")), "name" to k.getString("name"),
            "colors" to obj("real" to k.getString("color")), "description" to k.getString("description"),
            "allocations" to arr(codes.map { obj("percentage" to alloc.getString(it), "currency" to it) }),
            "minimum" to money(BigDecimal(k.getString("minimum")), "USD"), "acl" to obj("buy" to 1), "publishedAt" to k.opt("publishedAt"),
            "allCurrencies" to arr(codes.map { obj("currencyCode" to it) }),
            "cta" to cta("Buy ${k.getString("name")}", "https://app.example/collection/${k.getString("id")}/buy"))
    }
    private fun collectionByKey(key: String) = collections.values.firstOrNull { it.getString("key") == key } ?: bad("Unknown collection $key")

    private fun articles() = data.getJSONArray("articles").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private fun articleAttrs(a: JSONObject): JSONObject {
        val id = a.getString("id")
        val o = obj("id" to id, "title" to a.getString("title"), "category" to a.getString("category"), "color" to a.getString("color"),
            "summary" to a.optString("summary"), "imageUrl" to "${data.getString("mediaBase")}/articles/$id.jpg",
            "shareUrl" to "https://app.example/explore/articles/$id", "contentUrl" to "${data.getString("mediaBase")}/articles/$id.html")
        val series = a.optString("series").takeIf { it.isNotEmpty() } ?: return o
        val parts = articles().filter { it.optString("series") == series }
        val i = parts.indexOfFirst { it.getString("id") == id }
        fun item(j: Int) = parts.getOrNull(j)?.let { obj("title" to it.getString("title"), "id" to it.getString("id")) }
        return o.put("navigation", obj("part" to i + 1, "totalParts" to parts.size, "next" to item(i + 1), "previous" to item(i - 1)))
    }

    // ---- rates: a smooth function of time per coin, so every query agrees with every other ----
    private fun price(code: String, t: Long): BigDecimal {
        val c = cur(code)
        if (c.getString("type") == "fiat") return BigDecimal.ONE
        val swing = c.optString("swing", "0").toDouble()
        val ph = (code.hashCode() and 0xffff) / 65536.0 * 2 * PI
        val d = t.toDouble() / DAY
        val f = 1 + swing * (0.5 * sin(2 * PI * d / 97 + ph) + 0.3 * sin(2 * PI * d / 9 + 2 * ph) + 0.2 * sin(2 * PI * d / 0.25 + 3 * ph))
        return BigDecimal(c.getString("price")).multiply(BigDecimal(f), MathContext.DECIMAL64).setScale(2, RoundingMode.HALF_UP)
    }
    private val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun rate(code: String, t: Long, id: String): JSONObject {
        val p = price(code, t)
        val day = (0..24).map { price(code, t - it * DAY / 24) }
        val supply = BigDecimal(cur(code).getString("supply"))
        val volume = p * supply * BigDecimal(0.02 + 0.01 * sin(t.toDouble() / DAY)).setScale(4, RoundingMode.HALF_UP)
        fun usd(v: BigDecimal) = money(v, "USD")
        val p24 = price(code, t - DAY)
        return res("rate", id, obj("currency" to code, "date" to iso.format(Date(t)), "price" to usd(p), "marketCap" to usd(p * supply),
            "volume24h" to usd(volume), "supply" to money(supply, code), "timestamp" to t,
            "percentChange24h" to (p - p24).divide(p24, 4, RoundingMode.HALF_UP).toDouble(),
            "high24h" to usd(day.maxOrNull()!!), "low24h" to usd(day.minOrNull()!!), "price24h" to usd(p24), "price1d" to usd(p24),
            "price1w" to usd(price(code, t - 7 * DAY)), "price1m" to usd(price(code, t - 30 * DAY)), "price1y" to usd(price(code, t - 365 * DAY))))
    }
    private fun cryptos() = curs.values.filter { it.getString("type") == "crypto" }.map { it.getString("code") }
    fun ratesDoc(): JSONObject = now().let { t -> doc(arr(cryptos().map { rate(it, t, it) })) }
    fun balancesDoc(customerId: String): JSONObject =
        doc(arr(customers[customerId]?.balances?.map { (k, v) -> res("balance", k, money(v, k)) } ?: emptyList()))

    private fun series(code: String, from: Long, step: Long): JSONObject {
        cur(code); val t = now()
        val count = ((t - from) / step).coerceIn(1, 2000)
        return doc(arr((count downTo 0).map { t - it * step }.map { rate(code, it, "$code-$it") }))
    }

    // ---- sessions and MFA ----
    private fun newSession(c: Customer, verified: Boolean, req: RecordedRequest): Session {
        val s = Session(UUID.randomUUID().toString(), c, verified, req.getHeader("x-app-id") ?: "unknown", null)
        sessions[s.token] = s
        if (!verified) { s.code = code(); log("sign-in code for ${c.email} (SMS to ${c.phone ?: "no phone"}): ${s.code}") }
        return s
    }
    private fun signInResponse(s: Session, isSignUp: Boolean? = null) = ok(
        "status" to obj("code" to 0, "customerState" to obj("isMfaVerified" to s.mfaVerified)),
        "sessionToken" to obj("value" to s.token, "customerId" to s.customer.id), "customer" to customerJson(s.customer), "isSignUp" to isSignUp)

    /** Withdrawals, spends and password resets need a fresh code; a missing or wrong one fails with status 5. */
    private fun checkCode(c: Customer, pin: String?, what: String) {
        if (pin != null && pin == c.actionCode) { c.actionCode = null; return }
        if (pin == null || c.actionCode == null) { c.actionCode = code(); log("$what code for ${c.email} (SMS to ${c.phone ?: "no phone"}): ${c.actionCode}") }
        bad(if (pin == null) "Enter the code we sent you." else "That code is not correct.", 5, obj("mfaPin" to arr(listOf(if (pin == null) "required" else "invalid"))))
    }

    private fun checkPassword(p: String) { if (p.length < 8 || p.none { it.isDigit() } || p.none { it.isLetter() }) bad("Use at least 8 characters with letters and numbers.", 2, obj("password" to arr(listOf("too weak")))) }
    private fun checkEmail(e: String) { if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(e)) bad("Enter a valid email address.", 2, obj("email" to arr(listOf("invalid")))) }
    private fun newEmail(c: Customer, address: String, primary: Boolean) = Email(id(), address, primary, false, null).also { c.emails += it; sendVerification(c, it) }
    private fun sendVerification(c: Customer, e: Email) { e.token = UUID.randomUUID().toString(); log("email verification token for ${e.email} (customer ${c.id}): ${e.token}") }

    private fun lift(c: Customer, reason: String) = c.acl.keys().asSequence().toList().filter { c.acl.get(it) == reason }.forEach { c.acl.remove(it) }
    private fun newCustomer(email: String, password: String, first: String, last: String, country: String): Customer {
        val c = Customer((customers.size + 1001).toString(), 5001L + customers.size, email, password, first, last, country)
        customers[c.id] = c
        return c
    }

    // ---- money movement ----
    private fun record(c: Customer, activity: String, from: JSONObject, to: JSONObject, fee: JSONObject, delta: Map<String, BigDecimal>,
                       vararg extra: Pair<String, Any?>): JSONObject {
        for ((k, v) in delta) { val n = (c.balances[k] ?: BigDecimal.ZERO) + v; if (n.signum() < 0) bad("Insufficient funds.") }
        delta.forEach { (k, v) -> c.balances[k] = (c.balances[k] ?: BigDecimal.ZERO) + v }
        val t = now()
        val json = obj("id" to id(), "activity" to activity, "activityState" to "complete", "createDate" to t, "updateDate" to t,
            "fiatCompleteDate" to t, "fromAmount" to from, "toAmount" to to, "feeAmount" to fee, *extra)
        c.txs.add(0, Tx(json, delta))
        push(c.id, "transactions", doc(arr(listOf(res("transaction", json.getString("id"), noId(json))))))
        push(c.id, "balances", balancesDoc(c.id))
        return json
    }

    /** Prices a trade between USD and a coin; the amount is in either currency and the fee is taken in USD. */
    private fun quote(c: Customer, from: String, to: String, amountCur: String, amount: BigDecimal): Quote {
        if (fiat(from) == fiat(to)) bad("Trades are between US dollars and a coin.")
        if (amountCur != from && amountCur != to) bad("The amount must be in $from or $to.")
        if (amount.signum() <= 0) bad("Enter an amount above zero.", 2, obj("amount" to arr(listOf("too small"))))
        val buy = fiat(from)
        val crypto = if (buy) to else from
        val p = price(crypto, now())
        val mc = MathContext.DECIMAL64
        val fiatGross: BigDecimal; val fee: BigDecimal; val coins: BigDecimal
        if (fiat(amountCur)) {
            fiatGross = amount
            if (buy) { fee = amount * feeRate; coins = (amount - fee).divide(p, mc) }
            else { val gross = amount.divide(BigDecimal.ONE - feeRate, mc); fee = gross - amount; coins = gross.divide(p, mc) }
        } else {
            coins = amount; fiatGross = amount * p; fee = fiatGross * feeRate
        }
        val usd = if (buy) (if (fiat(amountCur)) fiatGross else fiatGross + fee) else (if (fiat(amountCur)) fiatGross else fiatGross - fee)
        val q = Quote(UUID.randomUUID().toString(), c.id, from, to, (if (buy) usd else coins).setScale(sub(from), RoundingMode.UP),
            (if (buy) coins else usd).setScale(sub(to), RoundingMode.DOWN), p, fee.setScale(2, RoundingMode.HALF_UP), crypto)
        quotes[q.id] = q
        return q
    }
    private fun exchangeRate(q: Quote) = obj("base" to money(BigDecimal.ONE, q.crypto), "rate" to money(q.price, "USD"))
    private fun quoteRes(q: Quote) = res("quote", q.id, obj("from" to money(q.fromUnits, q.from), "to" to money(q.toUnits, q.to),
        "exchangeRate" to exchangeRate(q), "price" to money(q.price, "USD")))

    private fun execute(c: Customer, quoteId: String, info: String? = null): JSONObject {
        val q = quotes[quoteId]?.takeIf { it.customerId == c.id } ?: bad("This price is no longer available. Get a new quote.")
        if (now() - q.time > 120_000) { quotes.remove(q.id); bad("This price has expired. Get a new quote.") }
        val from = q.fromUnits; val to = q.toUnits
        val tx = record(c, "trade", money(from, q.from), money(to, q.to), money(q.fee, "USD"), mapOf(q.from to from.negate(), q.to to to),
            "exchangeRate" to exchangeRate(q), "info" to info?.let { obj("details" to it) })
        quotes.remove(q.id)
        return tx
    }

    private fun bank(c: Customer, id: String) = c.banks[id] ?: throw ApiError(404, 2, "No such bank account.")
    private fun transfer(c: Customer, acct: String, body: JSONObject, deposit: Boolean): JSONObject {
        if (acct != c.accountId.toString()) throw ApiError(404, 2, "No such account.")
        val b = bank(c, body.getString("fiatAccountId"))
        if (!b.verified || b.relink) bad("Verify this bank account first.")
        if (!deposit && b.kind == "card") bad("Withdrawals go to bank accounts only.")
        val from = body.getJSONObject("quote").getJSONObject("from")
        val amount = dec(from, "units").setScale(2, RoundingMode.DOWN)
        if (from.getString("currency") != "USD") bad("Transfers are in US dollars.")
        if (amount < BigDecimal.ONE) bad("The smallest transfer is $1.", 2, obj("amount" to arr(listOf("too small"))))
        val limit = customerJson(c).getJSONObject("limits").getJSONObject(if (deposit) "deposit" else "withdrawal")
        if (amount > dec(limit.getJSONObject("available"), "units")) bad("This is above your available ${if (deposit) "deposit" else "withdrawal"} limit.")
        val m = money(amount, "USD")
        return record(c, if (deposit) "deposit" else "withdrawal", m, m, money(BigDecimal.ZERO, "USD"),
            mapOf("USD" to if (deposit) amount else amount.negate()), "fiatAccountDescription" to (b.nickname ?: b.description))
    }

    private fun noId(json: JSONObject) = JSONObject(json.toString()).apply { remove("id") }
    private fun recurringRes(r: JSONObject) = res("recurringOrder", r.getString("id"), noId(r))
    private fun nextOccurrences(freqs: JSONArray): List<Long> {
        val today = LocalDate.now(ZoneOffset.UTC)
        return (1L..62L).map { today.plusDays(it) }.filter { d ->
            (0 until freqs.length()).map { freqs.getJSONObject(it) }.any {
                it.optInt("dayOfMonth", -1) == d.dayOfMonth || it.optInt("dayOfWeek", -1) == d.dayOfWeek.value % 7
            }
        }.take(3).map { it.atTime(14, 0).toInstant(ZoneOffset.UTC).toEpochMilli() }
    }

    private fun luhn(n: String) = n.length in 12..19 && n.all { it.isDigit() } &&
        n.reversed().mapIndexed { i, ch -> (ch - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum() % 10 == 0

    init {
        // remote config, currencies, rates, collections, explore (no sign-in needed)
        on("GET", "/api/v2/mobile-config", 0) { data.getJSONObject("remoteConfig") }
        on("GET", "/api/v4/currencies", 0) { doc(arr(curs.values.map { currencyRes(it) })) }
        on("GET", "/api/v4/rates", 0) {
            val t = now()
            when {
                q("timeframe") != null -> if (q("timeframe") == "week") series(q("currency")!!, t - 7 * DAY, DAY / 24) else series(q("currency")!!, t - DAY, DAY / 96)
                q("from") != null -> {
                    if (q("to") != "USD") bad("Rates are quoted in USD.")
                    val start = q("start")?.let { LocalDate.parse(it).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() } ?: (t - 365 * DAY)
                    series(q("from")!!, start, DAY)
                }
                else -> ratesDoc()
            }
        }
        on("GET", "/api/v4/collections", 0) { doc(arr(collections.values.map { res("collection", it.getString("id"), collectionAttrs(it)) })) }
        on("GET", "/api/v4/collections/{id}", 0) {
            val k = collections[p[0]] ?: throw ApiError(404, 2, "No such collection.")
            doc(res("collection", p[0], collectionAttrs(k)))
        }
        on("GET", "/api/v4/explore/articles/{id}", 0) {
            val a = articles().firstOrNull { it.getString("id") == p[0] } ?: throw ApiError(404, 2, "No such article.")
            doc(res("article", p[0], noId(articleAttrs(a))))
        }
        on("GET", "/api/v4/explore/feed/tags", 0) { doc(data.getJSONArray("tags").let { a -> arr((0 until a.length()).map { a.getJSONObject(it) }.map { res("tag", it.getString("id"), obj("name" to it.getString("name"), "tagType" to it.getString("tagType"))) }) }) }
        on("GET", "/api/v4/explore/feed", 0) {
            val cards = data.getJSONArray("feed").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            fun coins(o: JSONObject) = o.optJSONArray("coins")?.let { a -> arr((0 until a.length()).map { a.getString(it) }.map { code ->
                obj("currencyCode" to code, "cta" to cta("Buy ${cur(code).getString("name")}", "https://app.example/buy/$code")) }) }
            doc(arr(cards.mapIndexed { i, card ->
                val a = obj("position" to i)
                val type = card.getString("type")
                when (type) {
                    "articleCard" -> a.put("article", articleAttrs(articles().first { it.getString("id") == card.getString("article") }))
                    "collectionCard" -> a.put("collection", collectionAttrs(collectionByKey(card.getString("collection"))))
                    "featuredCard" -> a.put("title", card.getString("title")).put("category", card.getString("category")).put("coins", coins(card))
                        .put("collections", card.optJSONArray("collections")?.let { ks -> arr((0 until ks.length()).map { collectionAttrs(collectionByKey(ks.getString(it))) }) })
                    else -> { listOf("title", "category", "color", "showButtonText", "hideButtonText").forEach { a.put(it, card.opt(it)) }
                        a.put("imageUrl", "${data.getString("mediaBase")}/segments/${card.getString("series")}.jpg").put("coins", coins(card))
                            .put("articles", arr(articles().filter { it.optString("series") == card.getString("series") }.map { articleAttrs(it) }))
                            .put("collection", card.optString("collection").takeIf { it.isNotEmpty() }?.let { collectionAttrs(collectionByKey(it)) }) }
                }.let { res(type, "card-$i", a) }
            }))
        }

        // sign-up, sign-in, sessions
        on("POST", "/api/v2/customers", 0) {
            val k = body.getJSONObject("customer")
            val email = k.getString("email").trim()
            checkEmail(email)
            if (findEmail(email) != null) bad("An account with this email already exists.", 2, obj("email" to arr(listOf("taken"))))
            checkPassword(k.getString("password"))
            if (k.optString("firstName").isBlank() || k.optString("lastName").isBlank()) bad("Enter your first and last name.")
            val c = newCustomer(email, k.getString("password"), k.getString("firstName").trim(), k.getString("lastName").trim(), k.optString("country", "US"))
            newEmail(c, email, true)
            data.optJSONObject("newCustomerAcl")?.let { a -> a.keys().forEach { c.acl.put(it, a.get(it)) } }
            log("new customer ${c.id} <$email>")
            signInResponse(newSession(c, true, req))
        }
        on("POST", "/api/v2/customers/0/sessions", 0) {
            val c = findEmail(body.getString("email").trim())?.takeIf { it.password == body.getString("password") }
                ?: bad("Email or password is incorrect.")
            // A sign-in that carries a Facebook token connects that Facebook account to the customer.
            body.optString("facebookAccessToken").takeIf { it.isNotBlank() }?.let { c.facebookId = facebookId(it) }
            signInResponse(newSession(c, body.optString("trustedDeviceValue") in c.trusted, req))
        }
        on("POST", "/api/v4/auth/facebook", 0) {
            val token = body.getString("accessToken")
            if (token.isBlank()) bad("Facebook sign-in failed.")
            val fb = facebookId(token)
            var c = customers.values.firstOrNull { it.facebookId == fb }
            // A Facebook account not yet connected whose email is a customer's: that customer signs in with the email first.
            val known = facebookEmails[token]?.let { findEmail(it) }
            if (c == null && known != null) bad("You already have an account. Sign in with ${known.email} to connect Facebook.", 2,
                obj("facebook" to arr(listOf("facebookAlreadyCustomerLogin"))), obj("email" to known.email))
            val signUp = c == null
            if (c == null) c = newCustomer("fb-$fb@facebook.example", UUID.randomUUID().toString(), "Facebook", "User", "US").also {
                it.facebookId = fb; newEmail(it, it.email, true)
            }
            signInResponse(newSession(c, body.optString("trustedDeviceValue") in c.trusted, req), signUp)
        }
        on("PUT", "/api/v2/customers/{c}/mfa", 1) {
            val s = session!!
            if (s.mfaVerified) bad("This session is already verified.")
            if (body.optString("mfaPin") != s.code) bad("That code is not correct.", 5, obj("mfaPin" to arr(listOf("invalid"))))
            s.mfaVerified = true; s.code = null
            val device = if (body.optBoolean("trusted", true)) UUID.randomUUID().toString().also { c.trusted += it } else ""
            ok("status" to obj("code" to 0, "customerState" to obj("isMfaVerified" to true)), "trustedDeviceValue" to device, "customer" to customerJson(c))
        }
        on("POST", "/api/v4/customers/{c}/mfa", 1) {
            val s = session!!
            val fresh = code()
            if (s.mfaVerified) c.actionCode = fresh else s.code = fresh
            log("${body.optString("mfaType", "sign-in")} code for ${c.email} (SMS to ${c.phone ?: "no phone"}): $fresh")
            ok()
        }
        on("DELETE", "/api/v2/customers/0/sessions", 1) { sessions.remove(session!!.token); ok() }
        on("GET", "/api/v2/customers/{c}/sessions") {
            ok("sessions" to arr(sessions.values.filter { it.customer === c }.map { obj("source" to it.source, "current" to (it === session)) }))
        }
        on("DELETE", "/api/v2/customers/{c}/sessions/all") {
            sessions.values.removeIf { it.customer === c && it !== session }
            ok()
        }

        // customer, profile, phone, identity verification
        on("GET", "/api/v2/customers/{c}") { customerResponse(c) }
        on("PUT", "/api/v2/customers/{c}") {
            body.optJSONObject("customer")?.optJSONObject("flags")?.let { f -> f.keys().forEach { k -> c.flags.put(k, f.getBoolean(k)) } }
            if (c.flags.optBoolean("y")) lift(c, "ACCEPT_TERMS") // flag "y": the terms were accepted
            // then a customer with no date of birth on file is asked for it
            if (c.flags.optBoolean("y") && !c.pii.has("dob")) c.acl.put("viewAccount", "DOB_REQUIRED")
            customerResponse(c)
        }
        on("GET", "/api/v2/customers/{c}/pii") {
            ok("pii" to obj(*listOf("address1", "city", "district", "postalCode", "dob", "ssn4").map { it to c.pii.optString(it) }.toTypedArray())
                .put("firstName", c.firstName).put("lastName", c.lastName).put("country", c.country))
        }
        on("PUT", "/api/v2/customers/{c}/pii") {
            val k = body.getJSONObject("customer")
            if (body.optString("updateType") == "identityVerification") {
                val ssn = k.getString("ssn4")
                if (!Regex("\\d{4}").matches(ssn)) bad("Enter the last 4 digits of your SSN.", 2, obj("ssn4" to arr(listOf("invalid"))))
                val dob = try { LocalDate.parse(k.getString("dob")) } catch (e: Exception) { bad("Enter your date of birth.", 2, obj("dob" to arr(listOf("invalid")))) }
                listOf("dob", "ssn4", "country", "postalCode", "district", "address1", "city").forEach { c.pii.put(it, k.optString(it)) }
                val adult = Period.between(dob, LocalDate.now(ZoneOffset.UTC)).years >= 18
                if (adult) lift(c, "DOB_REQUIRED")
                push(c.id, "idv", obj("status" to if (adult) "dobSuccess" else "dobFailure"))
            } else {
                listOf("address1", "city", "district", "postalCode").forEach { c.pii.put(it, k.optString(it)) }
                k.optString("firstName").takeIf { it.isNotBlank() }?.let { c.firstName = it }
                k.optString("lastName").takeIf { it.isNotBlank() }?.let { c.lastName = it }
                k.optString("country").takeIf { it.isNotBlank() }?.let { c.country = it }
            }
            customerResponse(c)
        }
        on("POST", "/api/v2/customers/{c}/verify/phone") {
            val phone = body.getString("phone").filter { it.isDigit() }
            if (phone.length !in 7..15) bad("Enter a valid phone number.", 2, obj("phone" to arr(listOf("invalid"))))
            c.pendingPhone = "+${body.optString("countryCode")} $phone"; c.phoneCode = code()
            log("phone verification code for ${c.email} (SMS to ${c.pendingPhone}): ${c.phoneCode}")
            ok()
        }
        on("PUT", "/api/v2/customers/{c}/verify/phone") {
            if (c.phoneCode == null || body.optString("verificationCode") != c.phoneCode)
                bad("That code is not correct.", 5, obj("verificationCode" to arr(listOf("invalid"))))
            c.phone = c.pendingPhone; c.phoneCode = null
            customerResponse(c)
        }
        on("GET", "/api/v2/customers/{c}/display-message/{action}/{reason}") {
            val enabled = p[2] == "ENABLED"
            ok("aclDisplayMessage" to obj("title" to if (enabled) "Available" else "Not available yet",
                "body" to if (enabled) "You can use ${p[1]} now." else "${p[1]} is unavailable for your account (${p[2]}). Contact support to learn more."))
        }
        on("GET", "/api/v4/customers/{c}/accounts/{a}/addresses/receive") {
            if (p[1] != c.accountId.toString()) throw ApiError(404, 2, "No such account.")
            val hash = MessageDigest.getInstance("SHA-256").digest("receive-${c.id}".toByteArray())
            doc(res("address", p[1], obj("value" to "0x" + hash.take(20).joinToString("") { "%02x".format(it) })))
        }
        on("POST", "/api/v1/customers/{c}/idv") {
            val ref = body.getString("scanReference")
            if (ref.isBlank()) bad("Missing scan reference.")
            c.pii.put("scanReference", ref)
            c.acl.keys().asSequence().toList().filter { c.acl.get(it) == "IDV_REQUIRED" }.forEach { c.acl.put(it, "IDV_PENDING") }
            push(c.id, "idv", obj("status" to "scanReceived"))
            ok()
        }
        on("POST", "/customers/{c}/attributions") { c.attributions += body; log("attribution for ${c.id}: $body"); null }
        on("POST", "/api/v2/customers/{c}/device-registrations") { c.devices += body.getString("deviceToken"); null }
        on("PUT", "/api/v4/customers/{c}/notifications/test") {
            if (c.devices.isEmpty()) bad("No device is registered for notifications.")
            c.testPushes++; log("test notification to ${c.devices.size} device(s) of ${c.email}"); null
        }

        // passwords
        on("POST", "/api/v2/customers/0/password/reset", 0) {
            val c = findEmail(body.getString("email").trim()) ?: bad("There is no account with this email.")
            c.resetToken = UUID.randomUUID().toString()
            log("password reset link for ${c.email}: https://app.example/reset-password/${c.resetToken}")
            ok()
        }
        on("PUT", "/api/v4/customers/0/password/reset", 0) {
            val c = q("token")?.let { t -> customers.values.firstOrNull { it.resetToken == t } } ?: bad("This reset link has expired.")
            checkPassword(body.getString("password"))
            if (c.phone != null) checkCode(c, body.optString("mfaPin").takeIf { it.isNotEmpty() }, "password reset")
            c.password = body.getString("password"); c.resetToken = null; c.trusted.clear()
            sessions.values.removeIf { it.customer === c }
            ok()
        }
        on("PUT", "/api/v2/customers/{c}/password/change") {
            if (body.getString("oldpassword") != c.password) bad("Your current password is not correct.", 2, obj("oldpassword" to arr(listOf("invalid"))))
            checkPassword(body.getString("newpassword"))
            c.password = body.getString("newpassword")
            ok()
        }

        // email identities
        on("POST", "/api/v4/customers/{c}/identities/emails") {
            val email = body.getString("value").trim()
            checkEmail(email)
            if (findEmail(email) != null) bad("This email is already in use.", 2, obj("value" to arr(listOf("taken"))))
            if (c.emails.size >= 5) bad("You can add up to 5 email addresses.")
            newEmail(c, email, false)
            customerResponse(c)
        }
        fun email(c: Customer, id: String) = c.emails.firstOrNull { it.id == id } ?: throw ApiError(404, 2, "No such email address.")
        on("POST", "/api/v4/customers/{c}/identities/emails/{e}/resend") {
            val e = email(c, p[1]); if (e.verified) bad("This email is already verified.")
            sendVerification(c, e); ok()
        }
        on("POST", "/api/v4/customers/{c}/identities/emails/{e}/primary") {
            if (body.optString("password") != c.password) bad("Your password is not correct.", 2, obj("password" to arr(listOf("invalid"))))
            val e = email(c, p[1]); if (!e.verified) bad("Verify this email address first.")
            c.emails.forEach { it.primary = it === e }; c.email = e.email
            customerResponse(c)
        }
        on("DELETE", "/api/v4/customers/{c}/identities/emails/{e}") {
            val e = email(c, p[1]); if (e.primary) bad("You can't remove your primary email address.")
            c.emails.remove(e); customerResponse(c)
        }
        on("PUT", "/api/v4/identities/emails/{token}", 0) {
            val (c, e) = customers.values.flatMap { c -> c.emails.map { c to it } }.firstOrNull { it.second.token == p[0] }
                ?: bad("This verification link has expired.")
            e.verified = true; e.token = null
            customerResponse(c)
        }

        // banks and cards
        on("POST", "/api/v4/customers/{c}/fiatAccounts/plaid") {
            val a = body.getJSONObject("bankAccount")
            if (a.optString("publicToken").isBlank() || a.optString("accountId").isBlank()) bad("Bank linking failed. Try again.")
            val b = Bank(id(), "Linked checking ••••${a.getString("accountId").takeLast(4)}", "plaid", true, emptyList())
            c.banks[b.id] = b
            ok("fiatAccount" to bankJson(b))
        }
        on("POST", "/api/v2/customers/{c}/fiatAccounts") {
            val a = body.getJSONObject("fiatAccount")
            val rtn = a.getString("rtn"); val number = a.getString("accountNumber")
            val w = listOf(3, 7, 1)
            if (!Regex("\\d{9}").matches(rtn) || rtn.mapIndexed { i, ch -> (ch - '0') * w[i % 3] }.sum() % 10 != 0)
                bad("Enter a valid routing number.", 2, obj("rtn" to arr(listOf("invalid"))))
            if (!Regex("\\d{4,17}").matches(number)) bad("Enter a valid account number.", 2, obj("accountNumber" to arr(listOf("invalid"))))
            val bankName = data.getJSONArray("plaidBanks").let { pb -> (0 until pb.length()).map { pb.getJSONObject(it) } }
                .firstOrNull { it.getString("routingNumber") == rtn }?.getString("name") ?: "Bank $rtn"
            val b = Bank(id(), "$bankName ••••${number.takeLast(4)}", "ach", false, listOf(1 + rnd.nextInt(99), 1 + rnd.nextInt(99)))
            c.banks[b.id] = b
            log("micro-deposits to ${b.description} of ${c.email}: ${b.deposits[0]} and ${b.deposits[1]} cents")
            ok("fiatAccount" to bankJson(b), "verificationMessage" to "We sent two small deposits to the account ending in ${number.takeLast(4)}. Enter their amounts to verify it.")
        }
        on("POST", "/api/v2/customers/{c}/fiatAccounts/{f}/verify") {
            val b = bank(c, p[1])
            if (b.verified) bad("This bank account is already verified.")
            if (b.attempts <= 0) bad("No attempts are left. Link this bank again.")
            val got = body.getJSONObject("fiatAccount").getJSONArray("depositsInCents").let { a -> (0 until a.length()).map { a.getInt(it) } }
            if (got.sorted() != b.deposits.sorted()) { b.attempts--; bad("Those amounts don't match. ${b.attempts} attempt(s) left.") }
            b.verified = true
            ok("fiatAccount" to bankJson(b))
        }
        on("PUT", "/api/v2/customers/{c}/fiatAccounts") {
            val a = body.getJSONObject("fiatAccount")
            val b = bank(c, a.getString("id"))
            if (a.optString("access_token_v2").isBlank()) bad("Bank linking failed. Try again.")
            b.relink = false; b.verified = true
            ok("fiatAccount" to bankJson(b))
        }
        on("PUT", "/api/v4/customers/{c}/fiatAccounts/{f}") {
            val b = bank(c, p[1])
            val nick = body.optString("nickname").trim()
            if (nick.length > 40) bad("Use at most 40 characters.", 2, obj("nickname" to arr(listOf("too long"))))
            b.nickname = nick.ifEmpty { null }
            ok("fiatAccount" to bankJson(b))
        }
        on("DELETE", "/api/v2/customers/{c}/fiatAccounts/{f}") {
            bank(c, p[1]); c.banks.remove(p[1])
            c.recurring.values.filter { it.getString("fiatAccountId") == p[1] }.forEach { it.put("status", "inactive") }
            customerResponse(c)
        }
        on("GET", "/api/v4/customers/{c}/fiatAccounts/{f}/plaid/publicToken") {
            val b = bank(c, p[1]); if (b.kind != "plaid") bad("This account was not linked through Plaid.")
            ok("publicToken" to obj("public_token" to "public-stub-${b.id}-${UUID.randomUUID()}"))
        }
        on("GET", "/api/v4/customers/{c}/fiatAccounts/{f}/recurringOrders") {
            bank(c, p[1])
            ok("data" to arr(c.recurring.values.filter { it.getString("fiatAccountId") == p[1] }.map { recurringRes(it) }))
        }
        on("GET", "/api/v4/customers/{c}/plaid/routingNumber/{rn}") {
            val pb = data.getJSONArray("plaidBanks")
            doc(arr((0 until pb.length()).map { pb.getJSONObject(it) }.filter { it.getString("routingNumber") == p[1] }
                .map { res("plaidRoutingNumberInformation", it.getString("institutionCode"), it) }))
        }
        on("POST", "/api/v4/customers/{c}/fiatAccounts/cards/metadata") {
            val n = body.getJSONObject("fiatAccount").getString("accountNumber").filter { it.isDigit() }
            if (!luhn(n)) bad("Enter a valid card number.", 2, obj("accountNumber" to arr(listOf("invalid"))))
            ok("fiatAccount" to obj("issuerCountry" to "US", "requirements" to obj("billing" to if (n.startsWith("4")) "postalCodeAndCountry" else "fullAddress"), "accountType" to "debit"))
        }
        on("POST", "/api/v4/customers/{c}/fiatAccounts/cards") {
            val a = body.getJSONObject("fiatAccount")
            val n = a.getString("accountNumber").filter { it.isDigit() }
            if (!luhn(n)) bad("Enter a valid card number.", 2, obj("accountNumber" to arr(listOf("invalid"))))
            val exp = Regex("(\\d{2})/?(\\d{2})").matchEntire(a.getString("expiry"))?.groupValues
            if (exp == null || LocalDate.of(2000 + exp[2].toInt(), exp[1].toInt().coerceIn(1, 12), 1).plusMonths(1) <= LocalDate.now())
                bad("This card has expired.", 2, obj("expiry" to arr(listOf("invalid"))))
            if (!Regex("\\d{3,4}").matches(a.getString("cvv"))) bad("Enter the card's security code.", 2, obj("cvv" to arr(listOf("invalid"))))
            val b = Bank(id(), "Debit card ••••${n.takeLast(4)}", "card", true, emptyList())
            c.banks[b.id] = b
            ok("fiatAccount" to bankJson(b))
        }

        // quotes, orders, portfolio, transactions
        on("GET", "/api/v4/customers/{c}/quote/{from}/{to}/{amountCurrency}/{amount}") {
            val qt = quote(c, p[1], p[2], p[3], BigDecimal(p[4]).movePointLeft(sub(p[3])))
            ok("quote" to obj("id" to qt.id, "from" to money(qt.fromUnits, qt.from), "to" to money(qt.toUnits, qt.to),
                "rate" to qt.price.movePointRight(2).toBigInteger().toString(), "timestamp" to qt.time, "ttl" to 120000, "exchangeRate" to exchangeRate(qt)))
        }
        fun collectionQuotes(c: Customer, total: BigDecimal, key: String): JSONObject {
            val k = collectionByKey(key)
            if (total < BigDecimal(k.getString("minimum"))) bad("The minimum for ${k.getString("name")} is $${k.getString("minimum")}.")
            val alloc = k.getJSONObject("allocations")
            return doc(arr(alloc.keys().asSequence().toList().map { code ->
                quoteRes(quote(c, "USD", code, "USD", total * BigDecimal(alloc.getString(code))))
            }))
        }
        on("POST", "/api/v4/quotes") {
            val from = body.getJSONObject("from")
            if (from.getString("currency") != "USD") bad("Collections are bought with US dollars.")
            collectionQuotes(session!!.customer, dec(from, "units"), body.getString("toCollection"))
        }
        on("POST", "/api/v4/quotes/multi") {
            val a = body.getJSONArray("amounts")
            doc(arr((0 until a.length()).map { a.getJSONObject(it) }.map {
                val from = it.getJSONObject("from")
                quoteRes(quote(session!!.customer, from.getString("currency"), it.getString("toCurrency"), from.getString("currency"), dec(from, "units")))
            }))
        }
        on("POST", "/api/v4/quotes/fees") {
            val amount = BigDecimal(body.get("amount").toString()).movePointLeft(sub(body.optString("toCurrency", "USD")))
            val fee = BigDecimal(data.getString("spendFee"))
            ok("fee" to obj("amount" to money(amount, "USD"), "fee" to money(fee, "USD"), "total" to money(amount + fee, "USD")))
        }
        on("POST", "/api/v4/customers/{c}/accounts/{a}/orders") {
            if (p[1] != c.accountId.toString()) throw ApiError(404, 2, "No such account.")
            val order = body.getJSONObject("order")
            val single = order.optJSONObject("quote")
            if (single != null) {
                val tx = execute(c, single.getString("id"))
                doc(res("order", tx.getString("id"), obj("activityState" to tx.getString("activityState"))))
            } else {
                val ids = order.getJSONArray("quotes").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } }
                val name = collectionByKey(order.getString("toCollection")).getString("name")
                val need = ids.map { quotes[it] ?: bad("This price is no longer available. Get a new quote.") }.fold(BigDecimal.ZERO) { s, qt -> s + qt.fromUnits }
                if (need > (c.balances["USD"] ?: BigDecimal.ZERO)) bad("Insufficient funds.", 2, obj("amount" to arr(listOf("exceedsBalance"))))
                doc(arr(ids.map { qid -> execute(c, qid, name).let { res("multiOrder", it.getString("id"), obj("quoteId" to qid)) } }))
            }
        }
        on("POST", "/api/v4/customers/{c}/accounts/{a}/spends") {
            if (p[1] != c.accountId.toString()) throw ApiError(404, 2, "No such account.")
            val s = body.getJSONObject("spend"); val from = s.getJSONObject("quote").getJSONObject("from")
            val amount = dec(from, if (from.has("units")) "units" else "amount"); val code = from.getString("currency")
            if (amount.signum() <= 0) bad("Enter an amount above zero.")
            checkCode(c, body.optString("mfaPin").takeIf { it.isNotEmpty() }, "send")
            val m = money(amount, code)
            ok("job" to record(c, "spend", m, m, money(BigDecimal.ZERO, code), mapOf(code to amount.negate()), "sendAddressDescription" to s.getString("recipientValue")))
        }
        on("POST", "/api/v4/customers/{c}/accounts/{a}/deposits") { ok("job" to transfer(c, p[1], body.getJSONObject("deposit"), true)) }
        on("POST", "/api/v4/customers/{c}/accounts/{a}/withdrawals") {
            val w = body.getJSONObject("withdrawal"); bank(c, w.getString("fiatAccountId"))
            checkCode(c, body.optString("mfaPin").takeIf { it.isNotEmpty() }, "withdrawal")
            ok("job" to transfer(c, p[1], w, false))
        }
        on("GET", "/api/v4/customers/{c}/portfolio") {
            val since = now() - DAY
            val costs = c.txs.filter { it.json.getString("activity") == "trade" && fiat(it.json.getJSONObject("fromAmount").getString("currency")) }
                .groupBy { it.json.getJSONObject("toAmount").getString("currency") }.map { (code, buys) ->
                    val bought = buys.fold(BigDecimal.ZERO) { s, t -> s + dec(t.json.getJSONObject("toAmount"), "units") }
                    val paid = buys.fold(BigDecimal.ZERO) { s, t -> s + dec(t.json.getJSONObject("fromAmount"), "units") }
                    obj("balanceCurrency" to code, "averagePaid" to money(paid.divide(bought, 2, RoundingMode.HALF_UP), "USD"),
                        "totalBought" to money(bought, code), "totalPaid" to money(paid, "USD"), "numOfBuys" to buys.size)
                }
            val before = c.balances.map { (code, v) ->
                obj("amount" to money(c.txs.filter { it.json.getLong("createDate") > since }.fold(v) { s, t -> s - (t.delta[code] ?: BigDecimal.ZERO) }, code))
            }
            doc(res("portfolio", c.id, obj("costbases" to arr(costs), "balances24h" to arr(before))))
        }
        on("GET", "/api/v4/customers/{c}/transactions") { ok("transactions" to arr(c.txs.map { it.json })) }
        on("GET", "/api/v4/customers/{c}/transactions/{t}") {
            ok("transaction" to (c.txs.firstOrNull { it.json.getString("id") == p[1] }?.json ?: throw ApiError(404, 2, "No such transaction.")))
        }
        on("POST", "/api/v2/customers/{c}/request-transaction-history") {
            val year = body.optBoolean("year")
            val from = if (year) LocalDate.now(ZoneOffset.UTC).withDayOfYear(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() else 0L
            val n = c.txs.count { it.json.getLong("createDate") >= from }
            log("statement of $n transaction(s) ${if (year) "this year" else "in all"} emailed to ${c.email}")
            ok()
        }

        // recurring orders
        fun recurring(c: Customer, id: String) = c.recurring[id] ?: throw ApiError(404, 2, "No such recurring order.")
        on("POST", "/api/v4/customers/{c}/recurringOrders") {
            val r = body.getJSONObject("recurringOrder")
            bank(c, r.getString("fiatAccountId"))
            val amount = dec(r, "fromAmount")
            if (amount < BigDecimal.ONE) bad("The smallest recurring buy is $1.", 2, obj("fromAmount" to arr(listOf("too small"))))
            val target = r.getString("toPurchase")
            if (curs[target]?.getString("type") != "crypto" && collections.values.none { it.getString("key") == target }) bad("Unknown coin or collection $target.")
            val freq = r.getString("frequency")
            if (freq !in setOf("daily", "weekly", "payday", "monthly")) bad("Unknown frequency $freq.")
            val sched = r.getJSONArray("orderScheduleFrequencies")
            val next = nextOccurrences(sched)
            if (next.isEmpty()) bad("Choose a day for this recurring buy.")
            val o = obj("id" to id(), "fromAmount" to money(amount, r.optString("fromCurrency", "USD")), "currencyType" to r.optString("currencyType"),
                "toPurchase" to target, "fiatAccountId" to r.getString("fiatAccountId"), "status" to "active", "frequency" to freq,
                "orderScheduleFrequencies" to sched, "firstOccurrence" to next.first(), "nextOccurrence" to arr(next))
            c.recurring[o.getString("id")] = o
            doc(recurringRes(o))
        }
        on("GET", "/api/v4/customers/{c}/recurringOrders") {
            doc(arr(c.recurring.values.filter { o -> q("currency").let { it == null || it == o.getString("toPurchase") } }.map { recurringRes(it) }))
        }
        on("GET", "/api/v4/customers/{c}/recurringOrders/{r}") { doc(recurringRes(recurring(c, p[1]))) }
        on("GET", "/api/v4/customers/{c}/recurringOrders/{r}/transactions") {
            recurring(c, p[1])
            doc(arr(c.txs.filter { it.json.optString("recurringOrderId") == p[1] }.map { res("transaction", it.json.getString("id"), noId(it.json)) }))
        }
        on("PUT", "/api/v4/customers/{c}/recurringOrders/{r}") {
            val o = recurring(c, p[1])
            val status = body.getString("status")
            if (status !in setOf("active", "paused", "inactive")) bad("Unknown status $status.")
            if (status == "active") o.put("nextOccurrence", arr(nextOccurrences(o.getJSONArray("orderScheduleFrequencies"))))
            doc(recurringRes(o.put("status", status)))
        }
        on("DELETE", "/api/v4/customers/{c}/recurringOrders/{r}") { recurring(c, p[1]); c.recurring.remove(p[1]); ok() }
    }
}
