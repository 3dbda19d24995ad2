/*
 * Builds a SettingsViewModel through SettingsModule.providePresenter from six dependencies: a
 * BaseActivity, SessionController, AppVersionChecker, BankEpics, OrderManager and CustomerManager.
 * The instance form keeps a provider for each and resolves all six on every get, while the static
 * overloads take either providers or already resolved values; DaggerSettingsComponent calls the
 * value form directly. Nothing is cached here, so each call asks the module again.
 */
package com.velrivex.invest.ui.settings;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.BaseActivity;

public final class SettingsPresenterFactory implements dagger.internal.Factory<SettingsViewModel>
{
   /**
    * Module instance used directly; its providePresenter does the construction.
    */
   private SettingsModule moduleProvider;

   private javax.inject.Provider<BaseActivity> activityProvider;

   private javax.inject.Provider<SessionController> sessionControllerProvider;

   private javax.inject.Provider<com.velrivex.invest.domain.reports.AppVersionChecker> appVersionCheckerProvider;

   private javax.inject.Provider<com.velrivex.invest.domain.banks.BankEpics> bankEpicsProvider;

   private javax.inject.Provider<OrderManager> orderManagerProvider;

   /**
    * Supplies the CustomerManager passed last to providePresenter.
    */
   private javax.inject.Provider<CustomerManager> customerEffectsProvider;

   public SettingsPresenterFactory(SettingsModule moduleProvider, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<SessionController> sessionControllerProvider, javax.inject.Provider<com.velrivex.invest.domain.reports.AppVersionChecker> appVersionCheckerProvider, javax.inject.Provider<com.velrivex.invest.domain.banks.BankEpics> bankEpicsProvider, javax.inject.Provider<OrderManager> orderManagerProvider, javax.inject.Provider<CustomerManager> customerEffectsProvider) {
      this.moduleProvider = moduleProvider;
      this.activityProvider = activityProvider;
      this.sessionControllerProvider = sessionControllerProvider;
      this.appVersionCheckerProvider = appVersionCheckerProvider;
      this.bankEpicsProvider = bankEpicsProvider;
      this.orderManagerProvider = orderManagerProvider;
      this.customerEffectsProvider = customerEffectsProvider;
   }

   @Override
   public SettingsViewModel get() {
      return this.provide();
   }

   /**
    * Nothing cached: each call resolves all six providers again.
    */
   public SettingsViewModel provide() {
      return create(this.moduleProvider, this.activityProvider, this.sessionControllerProvider, this.appVersionCheckerProvider, this.bankEpicsProvider, this.orderManagerProvider, this.customerEffectsProvider);
   }

   /**
    * Providers are resolved in parameter order, activity first and customer manager last, before
    * the module runs; a throwing get stops the call before providePresenter is reached.
    */
   public static SettingsViewModel create(SettingsModule instance, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<SessionController> sessionControllerProvider, javax.inject.Provider<com.velrivex.invest.domain.reports.AppVersionChecker> appVersionCheckerProvider, javax.inject.Provider<com.velrivex.invest.domain.banks.BankEpics> bankEpicsProvider, javax.inject.Provider<OrderManager> orderManagerProvider, javax.inject.Provider<CustomerManager> customerEffectsProvider) {
      return create(instance, activityProvider.get(), sessionControllerProvider.get(), appVersionCheckerProvider.get(), bankEpicsProvider.get(), orderManagerProvider.get(), customerEffectsProvider.get());
   }

   public static SettingsViewModel create(SettingsModule instance, BaseActivity activity, SessionController sessionController, com.velrivex.invest.domain.reports.AppVersionChecker appVersionChecker, com.velrivex.invest.domain.banks.BankEpics bankEpics, OrderManager orderManager, CustomerManager customerEffects) {
      return dagger.internal.Preconditions.checkNotNull(instance.providePresenter(activity, sessionController, appVersionChecker, bankEpics, orderManager, customerEffects), "Cannot return null from a non-@Nullable @Provides method");
   }
}
