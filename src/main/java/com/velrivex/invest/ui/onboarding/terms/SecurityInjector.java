/*
 * Assigns the given TermsPresenter to the view's presenter field.
 */
package com.velrivex.invest.ui.onboarding.terms;

public final class SecurityInjector {

  public static void injectDependency(TermsView instance, TermsPresenter value) {
    instance.presenter = value;
  }
}
