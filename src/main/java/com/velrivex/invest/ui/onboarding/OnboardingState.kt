package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.models.Session

data class OnboardingState(
        val acl: Acl? = null,
        val customer: Customer? = null,
        val session: Session? = null,
        val canceled: Boolean = false,
        val showSignOutDialog: Boolean = false,
        val isIdvRequired: Boolean = false,
        val isDobRequired: Boolean = false,
        var shouldPollForIDV: Boolean = false,
        val idvTimeout: Boolean = false,
        val linkBankAccountAcl: Acl? = null,
        val phoneMatch: PhoneMatch? = null,
        val dobSuccess: Boolean = false) {

    /**
     * This runs on every copy() too: once the ACL asks for the date of birth, the IDV poll follows.
     */
    init {
        if (acl?.hasPrimaryRestriction() == true) shouldPollForIDV = true
    }

    private var page: OnboardingStep = OnboardingStep.L1

    fun hasPhoneMatch(): Boolean {
        return phoneMatch != null
    }

    /**
     * A missing ACL counts as complete.
     */
    fun isAclComplete(): Boolean {
        return if (acl != null) !acl.hasPrimaryRestriction() else true
    }

    /**
     * Checks run in priority order and the first match wins. For example, signed in and verified,
     * no DOB needed, IDV required and neither timed out nor succeeded gives IDV.
     */
    val currentPage: OnboardingStep get() {
        if (canceled) {
            return OnboardingStep.CANCEL
        }

        if (hasPhoneMatch()) {
            return OnboardingStep.PHONE_MATCH
        }

        // A nullSession() value is treated the same as no session.
        if (session == null || session == Session.nullSession() || acl == null || customer == null) {
            return OnboardingStep.L1
        }

        // A session that is present but not signed in falls through to DONE.
        if (session.isSignedIn) {
            val isIdvFinalized = idvTimeout || dobSuccess

            // Terms page has a higher priority over the other steps
            if (acl.hasTertiaryRestriction()) {
                return OnboardingStep.TERMS
            } else if (!customer.isPhoneVerified) {
                return OnboardingStep.PHONE
            } else if (!customer.isEmailVerified) {
                return OnboardingStep.EMAIL
            } else if (isDobRequired) {
                // DOB is collected first
                return OnboardingStep.L2
            } else if (isIdvRequired && !isIdvFinalized) {
                return OnboardingStep.IDV
            } else if (shouldPollForIDV && !isIdvFinalized) {
                // After the date of birth was asked for, the poll waits for its result.
                return OnboardingStep.L2_POLLING
            } else if (dobSuccess) {
                // PLAID needs both a DOB success and an enabled link-bank ACL; a timeout alone
                // gives DONE.
                if (linkBankAccountAcl != null && linkBankAccountAcl.isEnabled) {
                    return OnboardingStep.PLAID
                }
            }
        }

        return OnboardingStep.DONE
    }

    override fun toString(): String {
        return "OnboardingViewModel(acl=$acl, customer=$customer, session=$session, canceled=$canceled" +
                ", showSignOutDialog=$showSignOutDialog, isIdvRequired=$isIdvRequired, isDobRequired=$isDobRequired" +
                ", shouldPollForIDV=$shouldPollForIDV, idvTimeout=$idvTimeout" +
                ", linkBankAccountAcl=$linkBankAccountAcl, phoneMatch=$phoneMatch, dobSuccess=$dobSuccess)"
    }
}
