/*
 * Translates currencies between the Realm entity and the domain model. The type strings "crypto"
 * and "fiat" map to the two enum values, and any other string throws. Links are flattened into an
 * alternating title/URL string list and rebuilt pairwise. Icon URIs are stored as their string
 * form. The flag fields map by position onto buy, sell, deposit and withdraw. The list helpers
 * apply the single-item converters to each element.
 */
package com.velrivex.invest.realm.currencies

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency2.CurrencyIcon
import com.velrivex.invest.domain.currency2.CurrencyLink
import com.velrivex.invest.domain.models.CurrencyType
import io.realm.RealmList
import java.net.URI
import java.util.ArrayDeque

fun CurrencyEntity.toCurrencyDomain(): Currency2 {

    // The stored type must be exactly lowercase crypto or fiat; any other string throws, so one
    // bad row fails the whole conversion.
    val type = when (this.currencyType) {
        "crypto" -> CurrencyType.CRYPTO
        "fiat" -> CurrencyType.FIAT
        else -> throw IllegalStateException("Unknown currency type: ${this.currencyType}")
    }

    // Links are read back as title/URL pairs until a pair is incomplete
    val links: List<CurrencyLink> = ArrayList<CurrencyLink>().apply {
        // For example, [A, u1, B, u2, C] yields links A and B, the trailing lone C is dropped, and
        // an empty list yields no links; URI.create throws on a malformed URL.
        val queue = ArrayDeque(this@toCurrencyDomain.links)
        do {
            val title = queue.poll()
            val link = title?.let {
                queue.poll()?.let {
                    val url = URI.create(it)
                    CurrencyLink(title, url)
                }
            }?.also { add(it) }
        } while (link != null)
    }

    // URI.create throws IllegalArgumentException if a stored icon string cannot be parsed as a
    // URI.
    val icon = CurrencyIcon(
        size10 = URI.create(this.icon10),
        size16 = URI.create(this.icon16),
        size36 = URI.create(this.icon36)
    )

    return Currency2(
        currencyType = type,
        subunits = this.decimals,
        precision = this.displayDecimals,
        name = this.name,
        code = this.code,
        displayCode = this.displayCode,
        currencyIcon = icon,
        description = this.description,
        links = links,
        canBuy = this.isAvailable,
        canSell = this.isFavorite,
        canDeposit = this.isEnabled,
        canWithdraw = this.isDefault,
        colorReal = this.rank,
        publishedAt = this.timestamp
    )
}

fun Currency2.toCurrencyEntity(): CurrencyEntity {
    val type = when (this.currencyType) {
        CurrencyType.CRYPTO -> "crypto"
        CurrencyType.FIAT -> "fiat"
        else -> throw IllegalStateException("Unknown currency type: ${this.currencyType}")
    }

    val icon10 = this.currencyIcon.size10.toString()
    val icon16 = this.currencyIcon.size16.toString()
    val icon36 = this.currencyIcon.size36.toString()

    // Each link is written as its title followed by its URL, the order toCurrencyDomain reads
    // back.
    val links = RealmList<String>()
    for (link in this.links) {
        links.add(link.title)
        links.add(link.url.toString())
    }

    return CurrencyEntity(
        code = this.code,
        displayCode = this.displayCode,
        currencyType = type,
        decimals = this.subunits,
        displayDecimals = this.precision,
        name = this.name,
        icon10 = icon10,
        icon16 = icon16,
        icon36 = icon36,
        description = this.description,
        links = links,
        isAvailable = this.canBuy,
        isFavorite = this.canSell,
        isEnabled = this.canDeposit,
        isDefault = this.canWithdraw,
        rank = this.colorReal,
        timestamp = this.publishedAt
    )
}

fun List<Currency2>.toCurrencyEntityList(): List<CurrencyEntity> {
    return this.map { it.toCurrencyEntity() }
}

fun List<CurrencyEntity>.toCurrencyDomainList(): List<Currency2> {
    // toCurrencyDomain never returns null, so every element is kept; an exception from any single
    // entity aborts the whole list.
    return this.mapNotNull { it.toCurrencyDomain() }
}
