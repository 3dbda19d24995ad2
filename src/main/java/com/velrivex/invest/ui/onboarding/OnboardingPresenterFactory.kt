/*
 * Obtains each onboarding presenter from the activity's getPresenter, with one method per
 * presenter, each under its own fixed key string and with a lambda that builds the presenter from
 * the managers passed in. Each result is cast back to the expected type, so if a key yields an
 * object of another type, the call throws ClassCastException. Several imports use aliases, so the
 * return types are the classes named after the keyword as.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.domain.accounts.ScanReferenceProcessor
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.onboarding.OnboardingViewModel as OnboardingPresenter
import com.velrivex.invest.ui.onboarding.events.OnboardingViewModel as L1Presenter
import com.velrivex.invest.ui.onboarding.address.OnboardingViewModel as L2Presenter
import com.velrivex.invest.ui.onboarding.action.PhoneVerificationPresenter
import com.velrivex.invest.ui.onboarding.terms.TermsPresenter

class OnboardingPresenterFactory {

    /**
     * The main onboarding presenter is the only one here that takes all four managers; its key
     * differs from the other four keys in this class.
     */
    fun provideOnboardingPresenter(
        activity: BaseActivity,
        aclManager: CustomerAclGate,
        customerManager: CustomerEffects,
        sessionManager: SessionController,
        idvManager: ScanReferenceProcessor
    ): OnboardingPresenter = activity.getPresenter(
        "OnboardingActivityPresenter"
    ) {
        OnboardingPresenter(aclManager, customerManager, sessionManager, idvManager)
    } as OnboardingPresenter

    fun providePhoneVerificationPresenter(
        activity: BaseActivity,
        customerManager: CustomerEffects
    ): PhoneVerificationPresenter = activity.getPresenter(
        "OnboardingPhoneVerificationPresenter"
    ) {
        PhoneVerificationPresenter(customerManager)
    } as PhoneVerificationPresenter

    /**
     * L1Presenter takes the customer and session managers, while the L2, terms and phone
     * verification presenters take only the customer manager.
     */
    fun provideL1Presenter(
        activity: BaseActivity,
        customerManager: CustomerEffects,
        sessionManager: SessionController
    ): L1Presenter = activity.getPresenter(
        "OnboardingL1ViewPresenter"
    ) {
        L1Presenter(
            customerManager,
            sessionManager
        )
    } as L1Presenter

    fun provideL2Presenter(
        activity: BaseActivity,
        customerManager: CustomerEffects
    ): L2Presenter = activity.getPresenter(
        "OnboardingL2ViewPresenter"
    ) {
        L2Presenter(customerManager)
    } as L2Presenter

    fun provideTermsPresenter(
        activity: BaseActivity,
        customerManager: CustomerEffects
    ): TermsPresenter = activity.getPresenter("OnboardingTermsPresenter") {
        TermsPresenter(customerManager)
    } as TermsPresenter
}
