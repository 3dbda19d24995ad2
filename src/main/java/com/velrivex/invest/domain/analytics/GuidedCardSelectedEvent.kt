/*
 * Event recording the selected guided card's name under e_guided_card_type.
 */
package com.velrivex.invest.domain.analytics

internal class GuidedCardSelectedEvent(cardName: String) :
    AnalyticsEvent("Guided Card Selected", mapOf("e_guided_card_type" to cardName))
