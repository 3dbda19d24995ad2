/*
 * Assigns the given MainPresenter directly to MainActivity's presenter field, replacing any
 * earlier value.
 */
package com.velrivex.invest.ui.main;

public final class MainActivityInjector {
  public static void injectHost(MainActivity instance, MainPresenter host) {
    instance.presenter = host;
  }
}
