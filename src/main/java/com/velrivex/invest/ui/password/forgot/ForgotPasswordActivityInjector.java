/*
 * Assigns an already built view model directly to a forgot-password activity's presenter field.
 */
package com.velrivex.invest.ui.password.forgot;

public final class ForgotPasswordActivityInjector {
    public static  void injectPresenter(ForgotPasswordActivity activity, ForgotPasswordViewModel presenter) {
        activity.presenter = presenter;
    }
}
