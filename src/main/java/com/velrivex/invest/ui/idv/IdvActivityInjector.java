/*
 * Writes an IdvPresenter straight into an IdvActivity's presenter field.
 */
package com.velrivex.invest.ui.idv;

public final class IdvActivityInjector {
  public static void setPresenter(IdvActivity instance, IdvPresenter presenter) {
    instance.presenter = presenter;
  }
}
