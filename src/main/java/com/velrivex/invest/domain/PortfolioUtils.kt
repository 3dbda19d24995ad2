/*
 * Computes profit and loss from rates, cost bases and balances, derives chart time windows,
 * reduces rate lists to chart points, and turns raw service transactions into typed transactions.
 * Every division goes through divideFloor, which keeps 18 decimals and rounds toward negative
 * infinity. Where a divisor can be zero, the percentage functions return null instead of throwing.
 * The PortfolioUtils object only forwards to the top-level functions. The transaction mapping
 * waits on the currency store for its first non-empty list before it converts anything.
 */
package com.velrivex.invest.domain

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.chart.model.ChartPoint
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.model.CostBase
import com.velrivex.invest.domain.portfolio.model.Stats
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.transactions.model.ServiceTransaction
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.domain.transactions.model.TransactionMethod
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

private val ZERO: BigDecimal = BigDecimal.ZERO
/**
 * changeSincePast returns this value when there is no past rate to compare against.
 */
val DEFAULT_EQUIVALENT_VALUE: BigDecimal = BigDecimal.ZERO

/** Callers name the functions of this file as PortfolioUtils.f(receiver, …). */
object PortfolioUtils {
    fun isZero(value: BigDecimal) = value.isZero()
    /**
     * The package-qualified name is needed here, because an unqualified call would resolve to this
     * member and call itself forever.
     */
    fun safeDivide(dividend: BigDecimal, divisor: BigDecimal) = com.velrivex.invest.domain.safeDivide(dividend, divisor)
    fun calculateProfitLoss(rate: Rate, costBase: CostBase, balance: Balance) = com.velrivex.invest.domain.calculateProfitLoss(rate, costBase, balance)
    fun calculateTotalProfitLoss(rates: List<Rate>, costBases: List<CostBase>, balances: List<Balance>) =
            com.velrivex.invest.domain.calculateTotalProfitLoss(rates, costBases, balances)
    fun toTransactionListItems(transactions: List<Transaction>, currencies: List<Currency>) = transactions.toTransactionListItems(currencies)
    fun mapServiceTransactions(transactions: List<ServiceTransaction>, currencyStore: CurrencyLocalStore) =
            transactions.mapServiceTransactions(currencyStore)
}

fun zero(): BigDecimal {
    return ZERO
}

/**
 * Returns the window start as epoch millis. For example, WEEK is now minus 604,800,000 ms.
 */
fun ChartRange.rangeStartMillis(): Long {
    val now = Date().time
    return when (this) {
        ChartRange.DAY -> now - 24 * 3600_000
        ChartRange.WEEK -> now - 7 * 24 * 3600_000
        // 30 days is 2,592,000,000 ms, which is more than Int can hold, so the Long literal keeps
        // this product from overflowing. The DAY and WEEK products still fit in Int.
        ChartRange.MONTH -> now - 30L * 24 * 3600_000
        ChartRange.YEAR -> now - 365L * 24 * 3600_000
        // ALL_TIME starts at the epoch.
        ChartRange.ALL_TIME -> 0L
    }
}

/**
 * Only DAY and WEEK have an intraday period. Any other range throws, so callers must check the
 * range first.
 */
fun ChartRange.intradayTimeFrame(): RatePeriod {
    return when (this) {
        ChartRange.DAY -> RatePeriod.DAY
        ChartRange.WEEK -> RatePeriod.WEEK
        else -> throw IllegalStateException("Historical Range cannot be converted to Intraday Time Frame: " + this)
    }
}

/**
 * pnl is (price − averagePaid) × balance, and the percent is pnl / cost as a fraction. For
 * example, price 120, paid 100 and balance 2 give pnl 40, cost 200 and percent 0.2, in the
 * averagePaid currency.
 */
fun calculateProfitLoss(rate: Rate, costBase: CostBase, balance: Balance): Stats {
    val pnlDiff = rate.price.amount.subtract(costBase.averagePaid.amount)
    val pnl = pnlDiff.multiply(balance.balance.amount)
    val cost = costBase.averagePaid.amount.multiply(balance.balance.amount)
    val pnlPercent = when {
        // A zero balance or zero average cost makes cost zero, so the percent is null instead of a
        // division error.
        cost.isZero() -> null
        else -> pnl.divideFloor(cost)
    }
    return Stats(Money(pnl, costBase.averagePaid.currency), pnlPercent)
}

fun calculateTotalProfitLoss(
    rates: List<Rate>,
    costBases: List<CostBase>,
    balances: List<Balance>
): Stats {

    var totalPnl = BigDecimal.ZERO
    var totalCost = BigDecimal.ZERO
    // Takes the price currency of the first matched balance and stays unset if nothing matched.
    // Amounts from later balances are added whatever their price currency.
    var pnlCurrency = ""

    var pnlPercent: BigDecimal? = null
    for (balance in balances) {
        // A balance without both a rate and a cost base in its currency is skipped. With
        // duplicates, the first match wins.
        val rate = rates.firstOrNull { it.currency == balance.balance.currency } ?: continue

        val costBase = costBases.firstOrNull { it.balanceCurrency == balance.balance.currency }
                ?: continue

        val pnlDiff = rate.price.amount.subtract(costBase.averagePaid.amount)
        val pnl = pnlDiff.multiply(balance.balance.amount)
        totalPnl = totalPnl.add(pnl)

        val cost = costBase.averagePaid.amount.multiply(balance.balance.amount)
        totalCost = totalCost.add(cost)
        if (pnlCurrency.isEmpty()) {
            pnlCurrency = rate.price.currency
        }
    }

    // The total percent is weighted by cost. For example, pnl 40 on cost 200 plus pnl −10 on cost
    // 100 gives 30/300 = 0.1, not the mean of the two percents.
    if (!totalCost.isZero()) {
        pnlPercent = totalPnl.divideFloor(totalCost)
    }
    return Stats(Money(totalPnl, pnlCurrency), pnlPercent)
}

fun BigDecimal.isZero(): Boolean {
    // compareTo ignores scale, so 0.00 counts as zero, whereas equals would say it is not.
    return compareTo(BigDecimal.ZERO) == 0
}

fun BigDecimal.divideFloor(divisor: BigDecimal): BigDecimal {
    // FLOOR rounds negative quotients downward. For example, −1/3 becomes −0.333333333333333334.
    return divide(divisor, 18, RoundingMode.FLOOR)
}

/**
 * Returns (highest, lowest) price by amount. Both are null for an empty list, and on ties the
 * earlier point is kept.
 */
fun List<ChartPoint>.findExtremes(): Pair<Money?, Money?> {
    var high: Money? = null
    var low: Money? = null
    for (pt in this) {
        val rate = pt.price
        high = if (high == null) rate else {
            val comparisonResult = high.amount.compareTo(rate.amount)
            if (comparisonResult < 0) rate else high
        }
        low = if (low == null) rate else {
            if (low.amount > rate.amount) rate else low
        }
    }
    return Pair(high, low)
}

/**
 * size/30 is the bucket size. For 1–59 rates it is 1, so each rate becomes a point carrying its
 * price. From 60 rates on, each point carries the average 24h volume of its bucket instead.
 */
fun List<Rate>.groupIntoChartPoints(currencyCode: String): List<ChartPoint> {
    val numPoints = if (size <= 30) 1 else size / 30
    val result = arrayListOf<ChartPoint>()
    var sum = BigDecimal.ZERO
    // The first size%30 buckets take one extra rate, so the buckets cover every rate in exactly 30
    // points. For example, 65 rates give 5 buckets of 3 and then 25 buckets of 2.
    var leftover = size % 30
    var sumCount = 0
    // Float x coordinate, raised by one per emitted point.
    var index = 0f
    forEach { rate ->
        if (numPoints == 1) {
            val t = index++
            val pt = ChartPoint(t, rate.price, rate.timestamp)
            result.add(pt)
        } else {
            // A missing volume adds zero but still counts toward the bucket's divisor.
            val myRate = rate.volume24h?.amount ?: BigDecimal.ZERO
            sum = sum.add(myRate)
            val leftOvers = if (leftover > 0) 1 else 0
            sumCount++
            if (sumCount % (numPoints + leftOvers) == 0) {
                var t = index++
                val aveVolume =
                    sum.divideFloor(BigDecimal.valueOf((numPoints + leftOvers).toLong()))
                val curr = rate.volume24h?.currency ?: currencyCode
                val money = Money(aveVolume, curr)
                // The point takes the timestamp of the last rate in its bucket.
                val pt = ChartPoint(t, money, rate.timestamp)
                result.add(pt)
                sum = BigDecimal.ZERO
                sumCount = 0
                leftover--
            }
        }
    }
    return result
}

private val NULL_VOID: Nothing? = null

/**
 * Returns null for a zero divisor. Otherwise it divides as divideFloor does, so 1/3 gives
 * 0.333333333333333333.
 */
fun safeDivide(dividend: BigDecimal, divisor: BigDecimal): BigDecimal? {
    if (divisor.isZero()) {
        return NULL_VOID
    }
    return dividend.divideFloor(divisor)
}

/**
 * Compares against the first past rate only and returns a fraction. For example, 110 against 100
 * gives 0.1. The result is null when there is no past rate or its price is zero.
 */
fun changePercentSincePast(currentRate: Rate, pastRates: List<Rate>): BigDecimal? {
    if (pastRates.isEmpty() || pastRates.first().price.amount.isZero()) {
        return null
    }
    val oldPriceAmount: BigDecimal = pastRates.first().price.amount
    val differenceAmount: BigDecimal = currentRate.price.amount.subtract(oldPriceAmount)
    return differenceAmount.divideFloor(oldPriceAmount)
}

/**
 * The absolute price difference from the first past rate.
 */
fun changeSincePast(currentRate: Rate, pastRates: List<Rate>): BigDecimal {
    return if (pastRates.isNotEmpty()) {
        currentRate.price.amount.subtract(pastRates.first().price.amount)
    } else {
        DEFAULT_EQUIVALENT_VALUE
    }
}

/**
 * Pairs each transaction with its source and target Currency, looked up by code, and keeps the
 * order. A transaction whose code on either side is not found is dropped.
 */
fun List<Transaction>.toTransactionListItems(
    currencies: List<Currency>
): List<TransactionListItem> {
    val listItems = mutableListOf<TransactionListItem>()
    forEach { transaction ->
        val fromCurrency = currencies.firstOrNull { it.code == transaction.amount.currency }
        val toCurrency =
            currencies.firstOrNull { it.code == transaction.equivalent.currency }
        val transactionListItem =
            if (fromCurrency != null && toCurrency != null) TransactionListItem(
                fromCurrency,
                toCurrency,
                transaction
            ) else null
        if (transactionListItem != null) {
            listItems.add(transactionListItem)
        }
    }
    return listItems
}

/**
 * take(1) makes the result emit once, for the first non-empty currency list, and then complete.
 * Later currency updates do not remap the list.
 */
fun List<ServiceTransaction>.mapServiceTransactions(
    currencyStore: CurrencyLocalStore
): Flowable<List<Transaction>> {
    return currencyStore.streamCurrencies().filter(NonEmptyListFilter) // Wait until the Currencies list is filled
        .take(1)
        .map { currencies: List<Currency> ->
            val mapped = mutableListOf<Transaction>()
            // `this` is the receiver list, because the map lambda has no receiver of its own.
            for (serviceTransaction in this) {
                // Destructuring is by position, so these names must follow the component order of
                // ServiceTransaction. Reordering its properties would silently shift values.
                val (id, type, status, createDate, updateDate, completeDate, amountCurrency, amount,
                        equivalentCurrency, equivalent, fee, total, reference, sourceAddress,
                        destinationAddress, counterparty, methodCode, receivedAmount, message) =
                    serviceTransaction
                val fromCurrency =
                    currencies.firstOrNull { it.code == amountCurrency }
                val toCurrency =
                    currencies.firstOrNull { it.code == equivalentCurrency }

                val transaction = if (fromCurrency != null && toCurrency != null) {
                    val method = when (methodCode) {
                        "gift" -> TransactionMethod.GIFT
                        else -> TransactionMethod.UNKNOWN
                    }
                    // Spends are not listed; trades become buys or sells depending on the currency pair
                    val kind = when {
                        type == "spend" -> null
                        // A receive counts only when its method is gift. Other receives fall to
                        // null and are dropped.
                        type == "receive" && method == TransactionMethod.GIFT -> TransactionKind.RECEIVE
                        type == "deposit" -> TransactionKind.DEPOSIT
                        type == "withdrawal" -> TransactionKind.WITHDRAWAL
                        // Trades between two fiat or two crypto currencies match neither branch
                        // and are dropped.
                        type == "trade" && fromCurrency.isFiat && toCurrency.isCrypto -> TransactionKind.BUY
                        type == "trade" && fromCurrency.isCrypto && toCurrency.isFiat -> TransactionKind.SELL
                        else -> null
                    }
                    if (kind != null) {
                        // For BUY the fields swap: the crypto-side equivalent becomes the amount
                        // and the fiat amount becomes the equivalent. SELL keeps them as they are.
                        // Either way, a trade's amount ends up on the crypto side and its
                        // equivalent on the fiat side.
                        val transactionAmount = when (kind) {
                            TransactionKind.BUY,
                            TransactionKind.DEPOSIT,
                            TransactionKind.WITHDRAWAL,
                            TransactionKind.SPEND -> equivalent
                            TransactionKind.SELL -> amount
                            // With no received amount, a receive becomes zero in the equivalent
                            // currency.
                            TransactionKind.RECEIVE -> receivedAmount ?: Money.zero(equivalentCurrency)
                            else -> Money.NULL_OBJECT
                        }
                        val transactionEquivalent = when (kind) {
                            TransactionKind.BUY,
                            TransactionKind.RECEIVE -> amount
                            TransactionKind.SELL,
                            TransactionKind.DEPOSIT,
                            TransactionKind.WITHDRAWAL,
                            TransactionKind.SPEND -> equivalent
                            else -> Money.NULL_OBJECT
                        }
                        Transaction(
                            id,
                            kind,
                            status,
                            createDate,
                            updateDate,
                            completeDate,
                            transactionAmount,
                            transactionEquivalent,
                            fee,
                            total,
                            reference,
                            sourceAddress,
                            destinationAddress,
                            counterparty,
                            method,
                            message ?: ""
                        )
                    } else null
                } else null

                // Transactions that resolve no currency or kind are left out, so the output can be
                // shorter than the input.
                if (transaction != null) {
                    mapped.add(transaction)
                }
            }
            mapped
        }
}

/**
 * A stateless predicate that lets only non-empty currency lists pass.
 */
private object NonEmptyListFilter : Predicate<List<Currency>> {
    override fun test(t: List<Currency>): Boolean {
        return t.isNotEmpty()
    }
}
