/*
 * Stores one transaction as a Realm object whose fields are all private, with money kept as a
 * decimal string plus a currency code and times kept as Long values. Constructor arguments reach
 * the fields through two init blocks. The fields are then read and written only through the
 * single-letter methods, which the named get methods call in turn. The mappers in this package
 * convert it to and from the domain Transaction.
 */
package com.velrivex.invest.realm.transactions

import io.realm.RealmObject

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor, which Realm needs;
 * that constructor passes these defaults, so a bare entity starts with amount "0.00" and
 * amountCurrency "USD", not the empty strings written on the fields.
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
) : RealmObject() {

    private var id: String = ""

    /**
     * This first init block only sets id; every other field is assigned in the second block, after
     * its declaration.
     */
    init {
        this.id = id
    }

    private var kind: String = ""
    private var status: String = ""
    private var transactedAt: Long = 0L
    private var updatedAt: Long = 0L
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
     * Kotlin runs field initializers and init blocks in textual order, so this block, placed after
     * all declarations, replaces every declared default with the constructor value.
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
        // A caller can pass null here despite the non-null default; toEntity does so for
        // exchangeRateCurrency when there is no rate.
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
     * These are the read accessors, one per field in declaration order: u() reads id and
     * N() reads sendAddressDescription.
     */
    fun u(): String = id

    fun v(): String = kind

    fun w(): String = status

    fun x(): Long = transactedAt

    fun y(): Long = updatedAt

    fun z(): Long = fiatCompleteDate

    fun A(): String = amount

    fun B(): String = amountCurrency

    fun C(): String = equivalentAmount

    fun D(): String = equivalentAmountCurrency

    fun E(): String = feesAmount

    fun F(): String = feesCurrency

    fun G(): String? = exchangeRateAmount

    fun H(): String? = exchangeRateCurrency

    fun I(): String? = fiatAccountDescription

    fun J(): String? = infoDetails

    fun K(): String? = recurringOrderId

    fun L(): String? = otherCustomerDisplayName

    fun M(): String = activityMethod

    fun N(): String = sendAddressDescription

    /**
     * a, b and c are overloaded by parameter type: the String forms set id, kind and status and
     * the Long forms set transactedAt, updatedAt and fiatCompleteDate, so a(5L) changes
     * transactedAt, not id.
     */
    fun a(value: String) {
        this.id = value
    }

    fun b(value: String) {
        this.kind = value
    }

    fun c(value: String) {
        this.status = value
    }

    fun a(value: Long) {
        this.transactedAt = value
    }

    fun b(value: Long) {
        this.updatedAt = value
    }

    fun c(value: Long) {
        this.fiatCompleteDate = value
    }

    /**
     * From d on, each setter follows field order from amount to sendAddressDescription; j to o
     * accept null, while p and q do not.
     */
    fun d(value: String) {
        this.amount = value
    }

    fun e(value: String) {
        this.amountCurrency = value
    }

    fun f(value: String) {
        this.equivalentAmount = value
    }

    fun g(value: String) {
        this.equivalentAmountCurrency = value
    }

    fun h(value: String) {
        this.feesAmount = value
    }

    fun i(value: String) {
        this.feesCurrency = value
    }

    fun j(value: String?) {
        this.exchangeRateAmount = value
    }

    fun k(value: String?) {
        this.exchangeRateCurrency = value
    }

    fun l(value: String?) {
        this.fiatAccountDescription = value
    }

    fun m(value: String?) {
        this.infoDetails = value
    }

    fun n(value: String?) {
        this.recurringOrderId = value
    }

    fun o(value: String?) {
        this.otherCustomerDisplayName = value
    }

    fun p(value: String) {
        this.activityMethod = value
    }

    fun q(value: String) {
        this.sendAddressDescription = value
    }

    /**
     * The named getters go through the accessors above instead of reading fields directly.
     */
    fun getId(): String = u()
    /**
     * No getter converts anything; kind and status stay raw strings until toTransaction parses
     * them.
     */
    fun getKind(): String = v()
    fun getStatus(): String = w()
    /**
     * Timestamps are returned raw; 0L is what toEntity stores for a missing date.
     */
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
