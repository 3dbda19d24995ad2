/*
 * Stores an AppPreferencesRepository straight into a TagView's preferencesManager field, with no
 * null check.
 */
package com.velrivex.invest.ui.tag;

import com.velrivex.invest.domain.model.AppPreferencesRepository;

public final class TagViewInjector {
  public static void injectPresenter(TagView target, AppPreferencesRepository presenter) {
target.preferencesManager = presenter;

  }
}
