/*
 * Kinds of call-to-action card that CtaCardView can bind and render.
 */
package com.velrivex.invest.ui.portfolio.cards

enum class CtaCardType {
    DRAGONSTONE_SIGNED_IN,
    DRAGONSTONE_SIGNED_OUT,
    ADD_BANK,
    ENABLE_ONCHAIN,
    ENABLE_RECURRING,
    ENABLE_TAXES
}
