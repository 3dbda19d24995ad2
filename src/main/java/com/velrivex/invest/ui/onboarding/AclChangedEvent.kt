/*
 * Onboarding event carrying an Acl; as a data class it compares by value.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.domain.customers.Acl

data class AclChangedEvent(val acl: Acl) : OnboardingEvent()
