/*
 * UI event that carries an EmailIdentity; as a data class, equality compares that identity.
 */
package com.velrivex.invest.ui.profile.email.primary

import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.mvi.UiEvent

data class EmailIdentityChanged(
    val emailIdentity: EmailIdentity
) : UiEvent
