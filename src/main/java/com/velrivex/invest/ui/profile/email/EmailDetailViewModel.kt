/*
 * Immutable state of the email detail screen. Its two rules decide which actions the activity
 * shows.
 */
package com.velrivex.invest.ui.profile.email

import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.RemoveEmailState as RemoveEmailResult

data class EmailDetailViewModel(
    val emailIdentity: EmailIdentity? = null,
    val removeInProgress: Boolean = false,
    val removeError: RemoveEmailResult.Error? = null,
    val removeSuccess: Boolean = false
) {

    /**
     * True only for a loaded, verified, non-primary email. A verified primary email gives false.
     */
    fun canSetPrimary() : Boolean {
        return emailIdentity != null
            && emailIdentity.isVerified
            && !emailIdentity.isPrimary
    }

    /**
     * The primary email can never be removed, and nothing can be removed before an identity loads.
     */
    fun canRemove() : Boolean {
        return emailIdentity != null && !emailIdentity.isPrimary
    }
}
