/*
 * Realm record holding one currency's descriptive data, its icon URIs as strings, its links
 * flattened into one string list, four flags, a rank and an optional timestamp; the mapping
 * functions convert it to and from the domain currency.
 */
package com.velrivex.invest.realm.currencies

import io.realm.RealmList
import io.realm.RealmObject

open class CurrencyEntity(
    code: String = "",
    displayCode: String = "",
    currencyType: String = "",
    decimals: Int = 0,
    displayDecimals: Int = 0,
    name: String = "",
    icon10: String = "",
    icon16: String = "",
    icon36: String = "",
    description: String = "",
    links: RealmList<String> = RealmList(),
    isAvailable: Boolean = true,
    isFavorite: Boolean = true,
    isEnabled: Boolean = true,
    isDefault: Boolean = true,
    rank: Int = 0,
    timestamp: Long? = null
) : RealmObject() {

    var code: String = code
    var displayCode: String = displayCode
    var currencyType: String = currencyType
    var decimals: Int = decimals
    var displayDecimals: Int = displayDecimals
    var name: String = name
    var icon10: String = icon10
    var icon16: String = icon16
    var icon36: String = icon36
    var description: String = description

    // Stored flattened as alternating title and URL entries
    var links: RealmList<String> = links
    /**
     * The converters map these four flags, in order, onto the domain's canBuy, canSell, canDeposit
     * and canWithdraw, whatever their names here suggest.
     */
    var isAvailable: Boolean = isAvailable
    var isFavorite: Boolean = isFavorite
    var isEnabled: Boolean = isEnabled
    var isDefault: Boolean = isDefault
    var rank: Int = rank
    /**
     * Null when no timestamp is known; it is passed through unchanged to and from the domain
     * publishedAt.
     */
    var timestamp: Long? = timestamp
}
