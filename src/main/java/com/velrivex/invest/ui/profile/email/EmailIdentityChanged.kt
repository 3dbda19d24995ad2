/*
 * UI event that wraps an updated EmailIdentity so a presenter's reducer can store it.
 */
package com.velrivex.invest.ui.profile.email

import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.mvi.UiEvent

data class EmailIdentityChanged(
        val emailIdentity: EmailIdentity
) : UiEvent
