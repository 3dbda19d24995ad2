/*
 * Supplies a RecurringBuyInterstitialPresenter by resolving a BaseActivity and an
 * AppPreferencesRepository from its two providers and passing them to
 * RecurringBuyModule.providePresenter. get and provide both run that path on every call with no
 * caching here, so a caller that needs one shared presenter has to wrap this factory, for example
 * in DoubleCheck. The static overloads let a component pass providers or already resolved values
 * without an instance.
 */
package com.velrivex.invest.ui.recurring;

import com.velrivex.invest.ui.BaseActivity;

public final class RecurringInterstitialFactory implements dagger.internal.Factory<com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialPresenter>
{
   /**
    * Module whose providePresenter does the construction; it is held directly rather than through
    * a Provider.
    */
   private RecurringBuyModule moduleProvider;

   private javax.inject.Provider<BaseActivity> activityProvider;

   private javax.inject.Provider<com.velrivex.invest.domain.model.AppPreferencesRepository> preferencesProvider;

   public RecurringInterstitialFactory(RecurringBuyModule moduleProvider, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<com.velrivex.invest.domain.model.AppPreferencesRepository> preferencesProvider) {
      this.moduleProvider = moduleProvider;
      this.activityProvider = activityProvider;
      this.preferencesProvider = preferencesProvider;
   }

   @Override
   public com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialPresenter get() {
      return this.provide();
   }

   public com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialPresenter provide() {
      return createPresenter(this.moduleProvider, this.activityProvider, this.preferencesProvider);
   }

   /**
    * Resolves the activity before the preferences, then delegates to the value overload.
    */
   public static com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialPresenter createPresenter(RecurringBuyModule instance, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<com.velrivex.invest.domain.model.AppPreferencesRepository> preferencesProvider) {
      return createPresenter(instance, activityProvider.get(), preferencesProvider.get());
   }

   public static com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialPresenter createPresenter(RecurringBuyModule instance, BaseActivity activity, com.velrivex.invest.domain.model.AppPreferencesRepository preferences) {
      return dagger.internal.Preconditions.checkNotNull(instance.providePresenter(activity, preferences), "Cannot return null from a non-@Nullable @Provides method");
   }
}
