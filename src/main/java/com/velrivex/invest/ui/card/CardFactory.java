/*
 * Supplies AddCardPresenter objects by taking a BaseActivity and a StringPreference from two
 * providers and handing them to AddCardPresenterFactory.createPresenter. get() and createCard go
 * through the static methods. A component that already holds the plain values can call provideCard
 * itself, as DaggerAddCardComponent does.
 */
package com.velrivex.invest.ui.card;

import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.ui.BaseActivity;

public final class CardFactory implements dagger.internal.Factory<AddCardPresenter> {
  private  javax.inject.Provider<BaseActivity> activityProvider;

  private  javax.inject.Provider<StringPreference> cardModuleProvider;

  private  AddCardPresenterFactory module;

  public CardFactory(javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<StringPreference> cardModuleProvider, AddCardPresenterFactory module) {
    this.activityProvider = activityProvider;
    this.cardModuleProvider = cardModuleProvider;
    this.module = module;
  }

  @Override
  public AddCardPresenter get() {
    return createCard();
  }

  public  AddCardPresenter createCard() {
    return createCardFromProviders(module, activityProvider, cardModuleProvider);
  }

  public static  AddCardPresenter createCardFromProviders(AddCardPresenterFactory module, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<StringPreference> cardModuleProvider) {
    // Resolves the activity before the preference on every call, and keeps no result, so each
    // get() asks both providers and the module again.
    return provideCard(module, activityProvider.get(), cardModuleProvider.get());
  }

  public static  AddCardPresenter provideCard(AddCardPresenterFactory module, BaseActivity activity, StringPreference stringPreference) {
    // A null from the module becomes a NullPointerException with this message, so callers never
    // receive a null presenter.
    return dagger.internal.Preconditions.checkNotNull(module.createPresenter(activity, stringPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
