/*
 * Holds an immutable snapshot of the profile edit screen: the personal info shown, plus progress,
 * error and success flags for a save. The view model's reducer replaces it with changed copies.
 */
package com.velrivex.invest.ui.profile.edit

import com.velrivex.invest.domain.customers.CustomerError
import com.velrivex.invest.domain.customers.PersonalInfo
import java.util.Locale

/**
 * Current state of user profile screen.
 */
data class EditState(
    val pii: PersonalInfo = PersonalInfo.CREATOR.createEmpty(),
    val saveInProgress: Boolean = false,
    val saveError: CustomerError.GenericError? = null,
    val saveSuccess: Boolean = false
) {

    /**
     * Built only from Locale.US and shown in the device's default display language, so it does not
     * depend on pii.
     */
    fun getCountryName(): String = Locale.US.displayCountry

    override fun toString(): String {
        return "EditProfileViewModel(pii=$pii, saveInProgress=$saveInProgress, saveError=$saveError, saveSuccess=$saveSuccess)"
    }
}
