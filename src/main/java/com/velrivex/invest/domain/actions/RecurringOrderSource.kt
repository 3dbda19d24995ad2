/*
 * Lists the places a recurring order change can start from, each constant fixing its own
 * sourceName string.
 */
package com.velrivex.invest.domain.actions

enum class RecurringOrderSource {

    SETTINGS {
        override val sourceName: String = "settings"
    },

    MARKETS {
        override val sourceName: String = "markets"
    },
    POST_BUY_PROMO {
        override val sourceName: String = "postBuyPopupPromo"
    },
    PORTFOLIO_PROMO {
        override val sourceName: String = "portfolioScreenPromo"
    },
    CURRENCY_DETAILS {
        override val sourceName: String = "currencyDetail"
    },
    DEEPLINK {
        override val sourceName: String = "deepLink"
    };

    /**
     * Every constant must override this; read it instead of name, since the spellings differ
     * (POST_BUY_PROMO gives postBuyPopupPromo).
     */
    abstract val sourceName: String
}
