/*
 * Immutable screen state, replaced through copy. Its defaults describe an idle screen with no
 * identity, error or success.
 */
package com.velrivex.invest.ui.profile.email.primary

import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.IdentityResult

data class SetPrimaryEmailViewModel(
    val emailIdentity: EmailIdentity? = null,
    val saveInProgress: Boolean = false,
    val saveError: IdentityResult.Failure? = null,
    val saveSuccess: Boolean = false
)
