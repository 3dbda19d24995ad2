/*
 * Widget tap event that always sends e_widget_item as "row". It adds e_widget_currency only when
 * the currency code has visible text, so null, empty or whitespace-only codes are left out.
 */
package com.velrivex.invest.domain.analytics

class WidgetTappedEvent(private val currencyCode: String?) : AnalyticsEvent(
    "Widget Tapped", properties(currencyCode)
) {

    private companion object {
        private fun properties(currencyCode: String?): Map<String, String> = when {
            currencyCode.isNullOrBlank() -> mapOf(
                "e_widget_item" to "row"
            )
            else -> mapOf(
                "e_widget_item" to "row",
                "e_widget_currency" to currencyCode
            )
        }
    }
}
