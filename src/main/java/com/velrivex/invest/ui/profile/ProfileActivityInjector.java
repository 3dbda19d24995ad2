/*
 * Writes the given presenter straight into a ProfileActivity's profilePresenter field.
 */
package com.velrivex.invest.ui.profile;

public final class ProfileActivityInjector {
  public static void setPresenter(ProfileActivity instance, ProfilePresenter presenter) {
    instance.profilePresenter = presenter;
  }
}
