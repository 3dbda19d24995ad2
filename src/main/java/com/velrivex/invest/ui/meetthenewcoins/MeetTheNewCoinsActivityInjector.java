/*
 * Static setters that the component calls during injection. They write the screen's store and
 * preferences repository straight into the activity's fields, with no checks of their own.
 */
package com.velrivex.invest.ui.meetthenewcoins;

import com.velrivex.invest.domain.model.AppPreferencesRepository;

public final class MeetTheNewCoinsActivityInjector {
  public static void setPresenter(
      MeetTheNewCoinsActivity instance, MeetTheNewCoinsStore presenter) {
    instance.presenter = presenter;
  }

  public static void setCoinRepository(MeetTheNewCoinsActivity instance,
                                       AppPreferencesRepository preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
