/*
 * Maps JSON:API currency entities to domain currencies. toCurrencies runs toCurrency on each
 * entity and drops the null results. toCurrency requires a complete icon set from toCurrencyIcon
 * and builds links through toCurrencyLinks, which skips incomplete links. Missing data yields null
 * rather than an error, except an unknown currency type.
 */
package com.velrivex.apipay.currency

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency2.CurrencyIcon
import com.velrivex.invest.domain.currency2.CurrencyLink
import com.velrivex.invest.domain.models.CurrencyType

internal fun CurrencyEntity.toCurrency(): Currency2? {
    // Only "crypto" and "fiat" are accepted. Any other string throws, which also aborts
    // toCurrencies for the whole list.
    val currencyType = when (this.currencyType) {
        "crypto" -> CurrencyType.CRYPTO
        "fiat" -> CurrencyType.FIAT
        else -> throw IllegalStateException("Unknown currency type: ${this.currencyType}")
    }
    val icon = this.icons?.toCurrencyIcon() ?: return null

    // A blank displayCode falls back to code, so " " with code "BTC" gives "BTC". Missing
    // description and links become empty values.
    return Currency2(
        currencyType = currencyType,
        subunits = this.subunits,
        precision = this.precision,
        name = this.name,
        code = this.code,
        displayCode = if (this.displayCode.isNotBlank()) this.displayCode else this.code,
        currencyIcon = icon,
        description = this.description ?: "",
        links = this.links?.toCurrencyLinks() ?: listOf(),
        canBuy = this.acl.buy != 0,
        canSell = this.acl.sell != 0,
        canDeposit = this.acl.deposit != 0,
        canWithdraw = this.acl.withdraw != 0,
        colorReal = this.colors.real,
        publishedAt = this.publishedAt,
    )
}

internal fun CurrencyLinkEntity.toCurrencyLink(): CurrencyLink? {
    val title = this.title ?: return null
    val url = this.url ?: return null

    return CurrencyLink(
        title = title,
        url = url
    )
}

internal fun List<CurrencyLinkEntity>.toCurrencyLinks(): List<CurrencyLink> = this.mapNotNull { it.toCurrencyLink() }

/**
 * Returns null unless all three sizes carry a 3x URI.
 */
internal fun CurrencyIconsEntity.toCurrencyIcon(): CurrencyIcon? {
    val size10Uri = this.size10?.icon3x ?: return null
    val size16Uri = this.size16?.icon3x ?: return null
    val size36Uri = this.size36?.icon3x ?: return null

    return CurrencyIcon(size10Uri, size16Uri, size36Uri)
}

internal fun List<CurrencyEntity>.toCurrencies() = this.mapNotNull { currencyEntity: CurrencyEntity -> currencyEntity.toCurrency() }
