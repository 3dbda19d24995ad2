/*
 * Sets a SettingsActivity's presenter field to the given SettingsViewModel.
 */
package com.velrivex.invest.ui.settings;

public final class SettingsInjector
{
   public static void setPresenter(SettingsActivity instance, SettingsViewModel presenter) {
      instance.presenter = presenter;
   }
}
