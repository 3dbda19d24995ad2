/*
 * Writes a view model into OnboardingActivity's package-visible presenter field.
 */
package com.velrivex.invest.ui.onboarding;

public final class NavigatorInjector {
  public static void setNavigator(OnboardingActivity instance, OnboardingViewModel navigator) {
    instance.presenter = navigator;
  }
}
