package com.velrivex.invest.ui.card;

import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.ui.ProfileActivity2;

/**
 * Supplies one AddCardPresenter per get() call. This class keeps no instance, so every call asks
 * the module again.
 */
public final class CardFactory implements a.a.c_2<AddCardPresenter> {
  private  javax.a.a_2<ProfileActivity2> activityProvider;

  private  javax.a.a_2<StringPreference> cardModuleProvider;

  private  AddCardPresenterFactory module;

  @Override
  public AddCardPresenter get() {
    return createCard();
  }

  public  AddCardPresenter createCard() {
    return createCardFromProviders(module, activityProvider, cardModuleProvider);
  }

  public static  AddCardPresenter createCardFromProviders(AddCardPresenterFactory module, javax.a.a_2<ProfileActivity2> activityProvider, javax.a.a_2<StringPreference> cardModuleProvider) {
    return provideCard(module, activityProvider.get(), cardModuleProvider.get());
  }

  public static  AddCardPresenter provideCard(AddCardPresenterFactory module, ProfileActivity2 activity, StringPreference stringPreference) {
    return a.a.f.a(module.createPresenter(activity, stringPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
