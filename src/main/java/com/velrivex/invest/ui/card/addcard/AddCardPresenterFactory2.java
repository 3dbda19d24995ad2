package com.velrivex.invest.ui.card.addcard;

import com.velrivex.invest.domain.rates.CardStore;
import com.velrivex.invest.ui.ProfileActivity2;

/**
 * Mirrors CardFactory for the add-card view. Each get() resolves the activity and card store once
 * and builds a new presenter.
 */
public final class AddCardPresenterFactory2 implements dagger.internal.Factory<AddCardViewPresenter> {
  private  javax.inject.Provider<ProfileActivity2> activityProvider;

  private  javax.inject.Provider<CardStore> chargeProvider;

  private  AddCardPresenterFactory module;

  @Override
  public AddCardViewPresenter get() {
    return createPresenter();
  }

  public  AddCardViewPresenter createPresenter() {
    return createPresenterFromProviders(module, activityProvider, chargeProvider);
  }

  public static  AddCardViewPresenter createPresenterFromProviders(AddCardPresenterFactory module, javax.inject.Provider<ProfileActivity2> activityProvider, javax.inject.Provider<CardStore> chargeProvider) {
    return providePresenter(module, activityProvider.get(), chargeProvider.get());
  }

  /**
   * module.createPresenter decides the instance; no result is cached here.
   */
  public static  AddCardViewPresenter providePresenter(AddCardPresenterFactory module, ProfileActivity2 activity, CardStore chargeService) {
    return dagger.internal.Preconditions.checkNotNull(module.createPresenter(activity, chargeService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
