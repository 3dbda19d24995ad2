/*
 * Declares injection entry points for the onboarding activity and four onboarding views, on top of
 * ActivityGraph; the overload that runs is chosen by the argument's static type, and an
 * implementation fills that target's dependencies.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.ui.onboarding.events.OnboardingView
import com.velrivex.invest.ui.onboarding.address.AddressFormView
import com.velrivex.invest.ui.onboarding.action.PhoneVerificationView
import com.velrivex.invest.ui.onboarding.terms.TermsView

interface OnboardingComponent2 : ActivityGraph {
    fun inject(activity: OnboardingActivity)

    fun inject(view: OnboardingView)

    fun inject(view: AddressFormView)

    fun inject(view: PhoneVerificationView)

    fun inject(view: TermsView)
}
