/*
 * Writes the presenter straight into the activity's editProfilePresenter field.
 */
package com.velrivex.invest.ui.profile.edit;

public final class EditProfileInjector {
  public static void injectPresenter(EditProfileActivity instance,
      ProfileEditViewModel presenter) {
    instance.editProfilePresenter = presenter;
  }
}
