/*
 * Provides AddCardViewPresenter objects from three providers and an AddCardPresenterFactory
 * module. Its static entry points accept either the providers or already resolved values.
 */
package com.velrivex.invest.ui.card.addcard;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.rates.CardStore;
import com.velrivex.invest.ui.BaseActivity;

/**
 * Mirrors CardFactory for the add-card view. Each get() resolves the activity, card store and customer use case once
 * and builds a new presenter.
 */
public final class AddCardPresenterFactory2 implements dagger.internal.Factory<AddCardViewPresenter> {
  /**
   * All four fields are set once by the constructor and read on every get().
   */
  private  javax.inject.Provider<BaseActivity> activityProvider;

  private  javax.inject.Provider<CardStore> chargeProvider;

  private  javax.inject.Provider<CustomerManager> customerProvider;

  /**
   * Module whose createPresenter receives the resolved values in the order activity, card store,
   * customer use case.
   */
  private  AddCardPresenterFactory module;

  public AddCardPresenterFactory2(javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<CardStore> chargeProvider, javax.inject.Provider<CustomerManager> customerProvider, AddCardPresenterFactory module) {
    this.activityProvider = activityProvider;
    this.chargeProvider = chargeProvider;
    this.customerProvider = customerProvider;
    this.module = module;
  }

  @Override
  public AddCardViewPresenter get() {
    return createPresenter();
  }

  public  AddCardViewPresenter createPresenter() {
    return createPresenterFromProviders(module, activityProvider, chargeProvider, customerProvider);
  }

  public static  AddCardViewPresenter createPresenterFromProviders(AddCardPresenterFactory module, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<CardStore> chargeProvider, javax.inject.Provider<CustomerManager> customerProvider) {
    // Resolution order is activity, card store, customer use case. If one provider throws, the
    // later ones are not queried.
    return providePresenter(module, activityProvider.get(), chargeProvider.get(), customerProvider.get());
  }

  public static  AddCardViewPresenter providePresenter(AddCardPresenterFactory module, BaseActivity activity, CardStore chargeService, CustomerManager customerManager) {
    // Rejects a null from module.createPresenter with a NullPointerException carrying this
    // message, so DaggerAddCardComponent never injects a null presenter into the view.
    return dagger.internal.Preconditions.checkNotNull(module.createPresenter(activity, chargeService, customerManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
