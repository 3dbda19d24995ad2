/*
 * Builds a Plaid Link event whose property map holds only the Plaid fields that contain visible
 * text. The companion function runs as a superclass constructor argument, before this class's
 * fields are initialized, so it takes the raw constructor values as parameters.
 */
package com.velrivex.invest.domain.analytics

data class PlaidLinkEvent(
    private val eventName: String?,
    private val errorCode: String?,
    private val errorType: String?
) : AnalyticsEvent("Plaid Link Event", properties(eventName, errorCode, errorType)) {

    private companion object {
        private const val PLAID_LINK_EVENT_NAME_EVENT_PROPERTY = "e_plaid_link_event_name"
        private const val PLAID_ERROR_CODE_EVENT_PROPERTY = "e_plaid_error_code"
        private const val PLAID_ERROR_TYPE_EVENT_PROPERTY = "e_plaid_error_type"

        private fun properties(
            eventName: String?,
            errorCode: String?,
            errorType: String?
        ): Map<String, String> = HashMap<String, String>().apply {
            // Null, empty and whitespace-only values are skipped. For example, eventName "a" with
            // both errors null yields one entry, and all three blank yields an empty map.
            if (!eventName.isNullOrBlank()) {
                put(PLAID_LINK_EVENT_NAME_EVENT_PROPERTY, eventName)
            }
            if (!errorCode.isNullOrBlank()) {
                put(PLAID_ERROR_CODE_EVENT_PROPERTY, errorCode)
            }
            if (!errorType.isNullOrBlank()) {
                put(PLAID_ERROR_TYPE_EVENT_PROPERTY, errorType)
            }
        }
    }
}
