/*
 * Writes the given activity into the sign-in view's field during injection.
 */
package com.velrivex.invest.ui.modal;

import com.velrivex.invest.ui.BaseActivity;

public final class SignInViewInjector {
  public static void setActivity(SignInView instance, BaseActivity activity) {
    instance.activity = activity;
  }
}
