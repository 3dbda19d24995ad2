/*
 * Onboarding event carrying an Acl; a distinct type from AclChangedEvent despite the same field.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.domain.customers.Acl

data class LinkBankAccountAclChanged(val acl: Acl) : OnboardingEvent()
