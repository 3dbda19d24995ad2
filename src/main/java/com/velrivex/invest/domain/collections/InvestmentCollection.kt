/*
 * Holds one investment collection and derives display flags and currency-resolved copies from it.
 * The flags are recomputed on every read rather than stored. withCurrencies returns a new copy
 * with allocations bound to currency objects and the leftover currencies split out, leaving the
 * receiver unchanged.
 */
package com.velrivex.invest.domain.collections

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency2.CurrencyIcon
import com.velrivex.invest.domain.currency2.IconSize
import com.velrivex.invest.domain.feed.CollectionAllocation
import com.velrivex.invest.domain.models.Money
import java.net.URI
import java.util.Date
import java.util.concurrent.TimeUnit

data class InvestmentCollection(
    val collectionId: String,
    val collectionKey: String,
    val icon: CurrencyIcon,
    val displayName: String,
    val colorReal: Int,
    val description: String,
    val allocations: List<CollectionAllocation>,
    val minimum: Money,
    val canBuy: Boolean,
    val publishedAt: Long?,
    val allCurrencies: List<String>?,
    val disabledCurrencies: List<Currency2>? = null
) {
    // A collection counts as new for 21 days after it was published.
    val isNew: Boolean
        get() = publishedAt != null && TimeUnit.MILLISECONDS.toDays(Date().time - publishedAt) < 21

    /**
     * True when at least one allocation has a resolved currency flagged new; an allocation with no
     * currency never counts.
     */
    val isAvailable: Boolean
        get() = allocations.any { it.currency?.isNew == true }

    val isHighlighted: Boolean
        get() = isNew || isAvailable

    fun iconUri(iconSize: IconSize): URI =
        when (iconSize) {
            IconSize.Small -> icon.size10
            IconSize.Medium -> icon.size16
            IconSize.Large -> icon.size36
        }

    /**
     * Allocations whose code matches no entry in currencies are dropped rather than kept
     * unresolved; for example, allocations BTC and XYZ with currencies [BTC] leave only BTC, now
     * carrying that currency object.
     */
    fun withCurrencies(currencies: List<Currency2>): InvestmentCollection {
        val collectionCurrencies = allocations.mapNotNull { allocation ->
            val currency = currencies.firstOrNull { it.code == allocation.currencyCode }
            currency?.let { allocation.copy(currency = it) }
        }

        // Codes listed in allCurrencies but used by no allocation, resolved against currencies and
        // sorted by code; unknown codes drop out, and a null allCurrencies leaves
        // disabledCurrencies null.
        val otherCurrencies =
            allCurrencies?.asSequence()?.filter { currencyCode ->
                allocations.none { a -> a.currencyCode == currencyCode }
            }?.mapNotNull { currencyCode ->
                currencies.firstOrNull { it.code == currencyCode }
            }?.toList()?.sortedWith(CurrencyComparator())

        return copy(allocations = collectionCurrencies, disabledCurrencies = otherCurrencies)
    }

    override fun toString(): String {
        return "Collection(id=$collectionId, key=$collectionKey, icon=$icon, " +
                "name=$displayName, colorReal=$colorReal, description=$description, allocations=$allocations, " +
                "minimum=$minimum, canBuy=$canBuy, publishedAt=$publishedAt, allCurrencies=$allCurrencies, " +
                "disabledCurrencies=$disabledCurrencies)"
    }

    /**
     * Orders currencies by the natural order of their codes, giving disabledCurrencies a stable
     * order.
     */
    internal class CurrencyComparator : Comparator<Currency2> {
        override fun compare(o1: Currency2, o2: Currency2) = compareValues(o1.code, o2.code)
    }
}
