/*
 * Event with no properties, sent under the name "IDV Upload Complete".
 */
package com.velrivex.invest.domain.analytics

class IdvUploadCompleteEvent : AnalyticsEvent("IDV Upload Complete")
