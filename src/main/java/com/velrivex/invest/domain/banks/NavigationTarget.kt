/*
 * Maps each destination constant to a fixed route string. Each constant overrides the abstract
 * route with its own getter, so a lookup needs no table and the value never changes.
 */
package com.velrivex.invest.domain.banks

enum class NavigationTarget {
    ONBOARDING {
        override val route: String
            get() = "onboarding"
    },
    SETTINGS {
        override val route: String
            get() = "settings"
    },
    MARKETS {
        override val route: String
            get() = "markets"
    },
    CRYPTO_STARTER_COLLECTION {
        override val route: String
            get() = "cryptoStarterCollection"
    },
    PORTFOLIO {
        override val route: String
            get() = "portfolio"
    },
    COLLECTION_BUY {
        override val route: String
            get() = "collectionBuy"
    },
    COIN_BUY {
        override val route: String
            get() = "coinBuy"
    },
    ADD_BANK_GUIDED_CARD {
        override val route: String
            get() = "addBankGuidedCard"
    },
    DEEP_LINK {
        override val route: String
            get() = "deeplink"
    },
    EXPLORE_FEED {
        override val route: String
            get() = "exploreFeed"
    };

    /**
     * Because route is abstract, any new constant must supply one or the enum won't compile.
     * Routes mirror the constant name in camelCase, except DEEP_LINK's all-lowercase route.
     */
    abstract val route: String
}
