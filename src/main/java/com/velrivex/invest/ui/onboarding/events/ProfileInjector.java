package com.velrivex.invest.ui.onboarding.events;

/**
 * Presenter dependency injection on the view
 */

public final class ProfileInjector {
    /**
     * Writes the presenter straight into the view's field, so that field must stay reachable from
     * this class.
     */
    public static void injectDependency(OnboardingView instance, OnboardingViewModel value) {
        instance.presenter = value;
    }
}
