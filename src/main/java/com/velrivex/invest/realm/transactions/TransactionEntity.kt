package com.velrivex.invest.realm.transactions

import io.realm.RealmObject
import io.realm.bk

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Realm needs to create instances when reading. These defaults apply only to callers. The stored
 * fields below start from their own initializers.
 */
open class TransactionEntity(
    id: String = "",
    kind: String = "",
    status: String = "",
    transactedAt: Long = 0L,
    updatedAt: Long = 0L,
    fiatCompleteDate: Long = 0L,
    amount: String = "0.00",
    amountCurrency: String = "USD",
    equivalentAmount: String = "0.00",
    equivalentAmountCurrency: String = "USD",
    feesAmount: String = "0.00",
    feesCurrency: String = "USD",
    exchangeRateAmount: String? = "0.00",
    exchangeRateCurrency: String? = "USD",
    fiatAccountDescription: String? = "",
    infoDetails: String? = "",
    recurringOrderId: String? = "",
    otherCustomerDisplayName: String? = "",
    activityMethod: String = "",
    sendAddressDescription: String = ""
) : RealmObject(), bk {

    private var id: String = ""

    /**
     * Kotlin runs property initializers and init blocks top to bottom. This block must stay below
     * the id declaration, or that initializer would overwrite the argument with "".
     */
    init {
        this.id = id
    }

    private var kind: String = ""
    private var status: String = ""
    private var transactedAt: Long = 0L
    private var updatedAt: Long = 0L
    /**
     * Timestamps are epoch milliseconds. 0L is what the mappers store when a date is absent.
     */
    private var fiatCompleteDate: Long = 0L

    private var amount: String = ""
    private var amountCurrency: String = ""
    private var equivalentAmount: String = ""
    private var equivalentAmountCurrency: String = ""
    private var feesAmount: String = ""
    private var feesCurrency: String = ""

    private var exchangeRateAmount: String? = null
    private var exchangeRateCurrency: String? = null

    private var fiatAccountDescription: String? = null
    private var infoDetails: String? = null
    private var recurringOrderId: String? = null
    private var otherCustomerDisplayName: String? = null
    private var activityMethod: String = ""
    private var sendAddressDescription: String = ""

    /**
     * This block must stay after every field declaration from kind onward, for the same reason.
     * Moving it up would let those initializers reset the arguments to "" or null.
     */
    init {
        this.kind = kind
        this.status = status
        this.transactedAt = transactedAt
        this.updatedAt = updatedAt
        this.fiatCompleteDate = fiatCompleteDate
        this.amount = amount
        this.amountCurrency = amountCurrency
        this.equivalentAmount = equivalentAmount
        this.equivalentAmountCurrency = equivalentAmountCurrency
        this.feesAmount = feesAmount
        this.feesCurrency = feesCurrency
        this.exchangeRateAmount = exchangeRateAmount
        this.exchangeRateCurrency = exchangeRateCurrency
        this.fiatAccountDescription = fiatAccountDescription
        this.infoDetails = infoDetails
        this.recurringOrderId = recurringOrderId
        this.otherCustomerDisplayName = otherCustomerDisplayName
        this.activityMethod = activityMethod
        this.sendAddressDescription = sendAddressDescription
    }

    /**
     * These are the read accessors from bk, one per field in declaration order: u() reads id and
     * N() reads sendAddressDescription.
     */
    override fun u(): String = id

    override fun v(): String = kind

    override fun w(): String = status

    override fun x(): Long = transactedAt

    override fun y(): Long = updatedAt

    override fun z(): Long = fiatCompleteDate

    override fun A(): String = amount

    override fun B(): String = amountCurrency

    override fun C(): String = equivalentAmount

    override fun D(): String = equivalentAmountCurrency

    override fun E(): String = feesAmount

    override fun F(): String = feesCurrency

    override fun G(): String? = exchangeRateAmount

    override fun H(): String? = exchangeRateCurrency

    override fun I(): String? = fiatAccountDescription

    override fun J(): String? = infoDetails

    override fun K(): String? = recurringOrderId

    override fun L(): String? = otherCustomerDisplayName

    override fun M(): String = activityMethod

    override fun N(): String = sendAddressDescription

    /**
     * The write accessors reuse the names a, b and c for String and Long overloads. a(String) sets
     * id and a(Long) sets transactedAt; b and c pair up the same way.
     */
    override fun a(value: String) {
        this.id = value
    }

    override fun b(value: String) {
        this.kind = value
    }

    override fun c(value: String) {
        this.status = value
    }

    override fun a(value: Long) {
        this.transactedAt = value
    }

    override fun b(value: Long) {
        this.updatedAt = value
    }

    override fun c(value: Long) {
        this.fiatCompleteDate = value
    }

    override fun d(value: String) {
        this.amount = value
    }

    override fun e(value: String) {
        this.amountCurrency = value
    }

    override fun f(value: String) {
        this.equivalentAmount = value
    }

    override fun g(value: String) {
        this.equivalentAmountCurrency = value
    }

    override fun h(value: String) {
        this.feesAmount = value
    }

    override fun i(value: String) {
        this.feesCurrency = value
    }

    override fun j(value: String?) {
        this.exchangeRateAmount = value
    }

    override fun k(value: String?) {
        this.exchangeRateCurrency = value
    }

    override fun l(value: String?) {
        this.fiatAccountDescription = value
    }

    override fun m(value: String?) {
        this.infoDetails = value
    }

    override fun n(value: String?) {
        this.recurringOrderId = value
    }

    override fun o(value: String?) {
        this.otherCustomerDisplayName = value
    }

    override fun p(value: String) {
        this.activityMethod = value
    }

    override fun q(value: String) {
        this.sendAddressDescription = value
    }

    /**
     * The named getters go through the bk accessors instead of reading fields directly. Anything
     * overriding u() through N() therefore also changes what these return.
     */
    fun getId(): String = u()
    fun getKind(): String = v()
    fun getStatus(): String = w()
    fun getTransactedAt(): Long = x()
    fun getUpdatedAt(): Long = y()
    fun getFiatCompleteDate(): Long = z()
    fun getAmount(): String = A()
    fun getAmountCurrency(): String = B()
    fun getEquivalentAmount(): String = C()
    fun getEquivalentAmountCurrency(): String = D()
    fun getFeesAmount(): String = E()
    fun getFeesCurrency(): String = F()
    fun getExchangeRateAmount(): String? = G()
    fun getExchangeRateCurrency(): String? = H()
    fun getFiatAccountDescription(): String? = I()
    fun getInfoDetails(): String? = J()
    fun getRecurringOrderId(): String? = K()
    fun getOtherCustomerDisplayName(): String? = L()
    fun getActivityMethod(): String = M()
    fun getSendAddressDescription(): String = N()
}
