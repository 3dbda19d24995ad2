package com.velrivex.invest.domain.models

import java.util.Calendar

data class Card(
    val firstName: String = "",
    val lastFame: String = "",

    val number: String = "",
    val expiration: Calendar? = null,
    val cvv: String = "",

    val address: String = "",
    val city: String = "",
    val zip: String = "",
    val countryCode: String = "",

    val metaData: CardMetaData? = null
) {
    /**
     * Returns the first type in declaration order whose full pattern matches, otherwise UNKNOWN.
     * Spaces or dashes in number prevent any match.
     */
    val cardType: CardType
        get() = CardType.values().firstOrNull { type ->
            type.patterns.any {  it.matcher(number).matches() }
        } ?: CardType.UNKNOWN

    /**
     * True once the number's leading digits identify a type, e.g. "4123456" (seven digits) for
     * VISA.
     */
    val matchesPartialCardNumber: Boolean
        get() = (CardType.values().firstOrNull { type ->
            type.partialPatterns.any {  it.matcher(number).matches() }
        } ?: CardType.UNKNOWN) != CardType.UNKNOWN

    /**
     * Luhn check: starting from the last digit, every second digit is doubled
     * (minus 9 if the result exceeds 9), all digits are summed and the sum
     * must be divisible by 10. Numbers with non-digit characters are invalid.
     */
    fun isValidChecksum(): Boolean {
        // Also rejects an empty number, since at least one digit is required.
        if (!number.matches("\\d+".toRegex())) {
            return false
        }
        var sum = 0
        var alternate = false
        for (i in number.length - 1 downTo 0) {
            var digit: Int = number[i] - '0'
            if (alternate) {
                digit *= 2
                if (digit > 9) {
                    digit -= 9
                }
            }
            sum += digit
            alternate = !alternate
        }
        return sum % 10 == 0
    }
}
