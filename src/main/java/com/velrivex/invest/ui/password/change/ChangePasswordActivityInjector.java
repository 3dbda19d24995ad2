/*
 * Assigns an already built presenter directly to a change-password activity's presenter field.
 */
package com.velrivex.invest.ui.password.change;

public final class ChangePasswordActivityInjector {
    public static  void injectPresenter(ChangePasswordActivity activity, ChangePasswordPresenter presenter) {
        activity.presenter = presenter;
    }
}
