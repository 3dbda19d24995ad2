/*
 * Sorts card numbers by brand with regular expressions. Full patterns match a complete number, and
 * partial patterns match one that is still being typed. Card checks the constants in declaration
 * order and returns UNKNOWN when none match.
 */
package com.velrivex.invest.domain.models

import java.util.regex.Pattern

enum class CardType {

    MASTER_CARD {
        override val patterns: List<Pattern>
            get() = listOf(
                // 51-55 followed by 14 digits
                Pattern.compile("^(5[1-5][0-9]{14})$"),
                // 2221 followed by 12 digits
                Pattern.compile("^(2221[0-9]{12})$"),
                // 2222-2720 prefixes, 16 digits in total
                Pattern.compile("^(222[2-9][0-9]{12})$"),
                Pattern.compile("^(22[3-9][0-9]{13})$"),
                Pattern.compile("^(2[3-6][0-9]{14})$"),
                Pattern.compile("^(27[01][0-9]{13})$"),
                Pattern.compile("^(2720[0-9]{12})$")
            )

        // Each partial pattern needs a known prefix and at least seven digits in all, so "5112345"
        // matches but "511234" does not.
        override val partialPatterns: List<Pattern>
            get() = listOf(
                Pattern.compile("^5[1-5][0-9]{5,}$"),
                Pattern.compile("^2221[0-9]{3,}$"),
                Pattern.compile("^222[2-9][0-9]{3,}$"),
                Pattern.compile("^22[3-9][0-9]{4,}$"),
                Pattern.compile("^2[3-6][0-9]{5,}$"),
                Pattern.compile("^27[01][0-9]{4,}$"),
                Pattern.compile("^2720[0-9]{3,}$")
            )
    },

    VISA {
        // Accepts "4" followed by twelve or fifteen more digits, so 13 or 16 digits in total;
        // numbers of 14 or 15 digits fail.
        override val patterns: List<Pattern> = listOf(
            // 13 or 16 digits starting with 4
            Pattern.compile("^4[0-9]{12}(?:[0-9]{3})?$")
        )

        // Needs "4" followed by at least six more digits, with no upper length limit.
        override val partialPatterns: List<Pattern> = listOf(
            Pattern.compile("^4[0-9]{6,}$")
        )
    },

    /**
     * Card falls back to this constant, and its empty lists mean it never matches a number by
     * itself.
     */
    UNKNOWN {
        override val patterns: List<Pattern> = emptyList()

        override val partialPatterns: List<Pattern> = emptyList()
    };

    /**
     * Full patterns anchor both ends at a fixed length, while partial ones accept any longer digit
     * string.
     */
    abstract val patterns: List<Pattern>
    abstract val partialPatterns: List<Pattern>
}
