/*
 * Immutable profile screen state. Raw PII is private and exposed as flat string fields, plus the
 * emails, the limit and the Facebook identity.
 */
package com.velrivex.invest.ui.profile

import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.identity.FacebookIdentity
import java.util.Locale

/**
 * View model for [ProfileActivity]
 */
data class ProfileViewModel constructor(
        private val pii: PersonalInfo? = null,
        val emails: List<EmailIdentity> = emptyList(),
        val maxEmails: Int? = null,
        val facebookIdentity: FacebookIdentity? = null) {

    /**
     * Recomputed on every read from Locale.US, never from the PII.
     */
    val country: String
        get() = Locale.US.displayCountry
    /**
     * These fields are set once, at construction or copy(). Each is empty when pii is null.
     */
    val firstName: String = pii?.firstName.orEmpty()
    val lastName: String = pii?.lastName.orEmpty()
    val address: String = pii?.address1.orEmpty()
    val city: String = pii?.city.orEmpty()
    val state: String = pii?.district.orEmpty()
    val zip: String = pii?.postalCode.orEmpty()
    /**
     * Tells missing PII apart from PII whose fields are empty.
     */
    val hasPii: Boolean = pii != null
}
