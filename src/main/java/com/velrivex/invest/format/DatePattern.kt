/*
 * Holds the date and time skeleton strings that DateFormatter passes to the platform's
 * best-pattern lookup, one for each display context.
 */
package com.velrivex.invest.format

enum class DatePattern {
    SHORT {
        override fun pattern(): String {
            return "MMM d, yyyy"
        }
    },
    FULL {
        override fun pattern(): String {
            return "MMM d, yyyy - h:m a"
        }
    },
    TRANSACTION {
        override fun pattern(): String {
            return "dd/MM/yy, h:m a"
        }
    };

    abstract fun pattern(): String
}
