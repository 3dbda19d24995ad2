/*
 * Static setters that write a CollectionBuyActivity's presenter and deviceHelper fields directly,
 * one field per call.
 */
package com.velrivex.invest.ui.collections;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class CollectionBuyInjector {
  public static  void injectViewModel(CollectionBuyActivity instance,CollectionViewModel param) {
    instance.presenter = param;
  }

  public static  void injectRepository(CollectionBuyActivity instance,MoneyDisplayMapper param) {
    instance.deviceHelper = param;
  }
}
