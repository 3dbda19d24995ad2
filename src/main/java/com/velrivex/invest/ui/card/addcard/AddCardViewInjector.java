package com.velrivex.invest.ui.card.addcard;

public final class AddCardViewInjector {
  /**
   * Direct field write; a second call replaces the earlier presenter.
   */
  public static  void injectPresenter(AddCardView instance,AddCardViewPresenter param) {
    instance.presenter = param;
  }
}
