/*
 * Produces a RecurringBuyDetailsPresenter by resolving a BaseActivity, an OrderManager and a
 * BankEpics from its providers and handing them to
 * RecurringBuyDetailsPresenterProvider.createPresenter. get, provide and both static overloads end
 * in the value overload, which rejects a null result. No presenter is cached here, so each get
 * yields whatever the provider object creates on that call.
 */
package com.velrivex.invest.ui.recurring;

import com.velrivex.invest.ui.BaseActivity;

public final class RecurringPresenterFactory implements dagger.internal.Factory<RecurringBuyDetailsPresenter>
{
   /**
    * Object that builds the presenter; it is used directly and never resolved through get.
    */
   private RecurringBuyDetailsPresenterProvider presenterProvider;

   private javax.inject.Provider<BaseActivity> activityProvider;

   private javax.inject.Provider<com.velrivex.invest.domain.actions.OrderManager> orderManagerProvider;

   private javax.inject.Provider<com.velrivex.invest.domain.banks.BankEpics> bankEpicsProvider;

   public RecurringPresenterFactory(RecurringBuyDetailsPresenterProvider presenterProvider, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<com.velrivex.invest.domain.actions.OrderManager> orderManagerProvider, javax.inject.Provider<com.velrivex.invest.domain.banks.BankEpics> bankEpicsProvider) {
      this.presenterProvider = presenterProvider;
      this.activityProvider = activityProvider;
      this.orderManagerProvider = orderManagerProvider;
      this.bankEpicsProvider = bankEpicsProvider;
   }

   @Override
   public RecurringBuyDetailsPresenter get() {
      return this.provide();
   }

   public RecurringBuyDetailsPresenter provide() {
      return createPresenter(this.presenterProvider, this.activityProvider, this.orderManagerProvider, this.bankEpicsProvider);
   }

   /**
    * The three providers are resolved in argument order before the presenter is requested; if any
    * get throws, createPresenter is not reached.
    */
   public static RecurringBuyDetailsPresenter createPresenter(RecurringBuyDetailsPresenterProvider instance, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<com.velrivex.invest.domain.actions.OrderManager> orderManagerProvider, javax.inject.Provider<com.velrivex.invest.domain.banks.BankEpics> bankEpicsProvider) {
      return createPresenter(instance, activityProvider.get(), orderManagerProvider.get(), bankEpicsProvider.get());
   }

   public static RecurringBuyDetailsPresenter createPresenter(RecurringBuyDetailsPresenterProvider instance, BaseActivity activity, com.velrivex.invest.domain.actions.OrderManager orderManager, com.velrivex.invest.domain.banks.BankEpics bankEpics) {
      // A null presenter throws NullPointerException here with the @Provides message.
      return dagger.internal.Preconditions.checkNotNull(instance.createPresenter(activity, orderManager, bankEpics), "Cannot return null from a non-@Nullable @Provides method");
   }
}
