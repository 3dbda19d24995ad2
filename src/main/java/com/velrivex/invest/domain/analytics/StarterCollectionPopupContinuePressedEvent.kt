/*
 * Event for the starter collection popup's continue press, built without properties.
 */
package com.velrivex.invest.domain.analytics

class StarterCollectionPopupContinuePressedEvent : AnalyticsEvent("Starter Collection Popup Continue Pressed")
