/*
 * Immutable snapshot of the address form, rebuilt by copy on each event; its derived flags tell
 * whether the form may be submitted.
 */
package com.velrivex.invest.ui.onboarding.address

import com.velrivex.invest.domain.customers.SetL2Error
import java.util.Calendar

data class L2ViewModel(
    val country: String = "US",
    val address1: String = "",
    val city: String = "",
    val postalCode: String = "",
    val district: String = "",
    val birthday: Calendar? = null,
    val ssn: String = "",
    val inProgress: Boolean = false,
    val error: SetL2Error? = null,
    val dataLoaded: Boolean = false,
    val districtVisibility: Int = 0
) {
    private var initialized = true

    /**
     * Complete only when the form is idle, country is exactly "US", birthday is set and every text
     * field is non-blank; the default state fails because address1 is empty.
     */
    val isComplete get() = !inProgress && country == "US" && address1.isNotBlank() && city.isNotBlank() && postalCode.isNotBlank() && district.isNotBlank() && birthday != null && ssn.isNotBlank()
    val isIdle get() = !inProgress
}
