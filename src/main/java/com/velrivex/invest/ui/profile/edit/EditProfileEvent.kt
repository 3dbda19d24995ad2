/*
 * Events the edit profile screen sends to its presenter. SaveClicked carries every form field,
 * with country defaulting to "US". DismissedDialog carries no data.
 */
package com.velrivex.invest.ui.profile.edit

import com.velrivex.invest.domain.customers.District
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.mvi.UiEvent

sealed class EditProfileEvent : UiEvent {

    data class PiiChanged(val pii: PersonalInfo) : EditProfileEvent()

    data class SaveClicked(val firstName: String,
                           val lastName: String,
                           val country: String = "US",
                           val address1: String,
                           val city: String,
                           val district: District,
                           val postalCode: String) : EditProfileEvent()

    /**
     * A plain class rather than a data class, so no two instances compare equal.
     */
    class DismissedDialog: EditProfileEvent()

}
