/*
 * Wires the coin-selection screen's objects from a parent AppComponent and an ActivityHolder and
 * exposes them through the SelectCoinView interface it implements. The Builder refuses to build
 * without both inputs, and the constructor then runs initialize once to create the cached
 * activity, AppRouter and string providers that later calls share. Most getters pass one parent
 * object through a null check, so a null from the parent surfaces as a NullPointerException at the
 * call. The inject methods fill fields of a BaseActivity, SignInView or SelectCoinActivity, and
 * only SelectCoinActivity also gets a presenter, requested anew on each injection.
 */
package com.velrivex.invest.ui.recurring;

import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.PresenterFactory;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;

public final class RecurringComponentImpl implements SelectCoinView
{
   /**
    * Parent component read on every getter and injection call; its results are not stored here, so
    * each call sees what the parent returns at that moment.
    */
   private com.velrivex.invest.component.AppComponent appComponent;

   /**
    * Module passed to SelectCoinPresenterFactory2 whenever a SelectCoinPresenter is requested; the
    * Builder supplies a default when none was set, so it is non-null after build.
    */
   private SelectCoinPresenterFactory recurringModule;

   /**
    * DoubleCheck-wrapped, so the BaseActivity from the activity holder is obtained on the first
    * get and that same instance is returned for the life of this component.
    */
   private javax.inject.Provider<BaseActivity> activityProvider;

   /**
    * This and the next five providers cache nothing, and each get asks the parent component again;
    * in this class they are used only as arguments to PresenterFactory.create.
    */
   private AccountProvider accountProvider;

   private UserRepositoryProvider userRepositoryProvider;

   private CustomerDetailsProvider customerDetailsProvider;

   private CustomerProvider customerProvider;

   private ProfileProvider profileProvider;

   private AppVersionCheckerProvider appVersionCheckerProvider;

   /**
    * DoubleCheck-wrapped, so every activity injected by this component receives one shared
    * AppRouter, created on the first get rather than at construction.
    */
   private javax.inject.Provider<com.velrivex.invest.ui.AppRouter> appRouterProvider;

   /**
    * Cached String produced by ApiKeyFactory from the activity holder; getUserId hands out this
    * value, the same on every call.
    */
   private javax.inject.Provider<String> currencyProvider;

   /**
    * Private: only Builder.build calls this, after it has checked that the app component and
    * activity holder are set.
    */
   private RecurringComponentImpl(Builder builder) {
      this.initialize(builder);
   }

   public static Builder builder() {
      return new Builder();
   }

   /**
    * Not cached: every call resolves the shared activity and re-reads getAdjustService from the
    * parent before asking SelectCoinPresenterFactory2, so a null adjust service fails with
    * NullPointerException at injection time.
    */
   private SelectCoinPresenter getPresenter() {
      return SelectCoinPresenterFactory2.providePresenter(this.recurringModule, this.activityProvider.get(), dagger.internal.Preconditions.checkNotNull(this.appComponent.getAdjustService(), "Cannot return null from a non-@Nullable component method"));
   }

   /**
    * activityProvider and the six parent-backed providers are assigned before appRouterProvider
    * because PresenterFactory.create receives them as arguments, and reversing the order would
    * hand it null fields. recurringModule can be copied last because only getPresenter reads it,
    * after construction.
    */
   private void initialize(final Builder builder) {
      this.appComponent = builder.appComponent;
      this.activityProvider = dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.activityHolder));
      this.accountProvider = new AccountProvider(builder.appComponent);
      this.userRepositoryProvider = new UserRepositoryProvider(builder.appComponent);
      this.customerDetailsProvider = new CustomerDetailsProvider(builder.appComponent);
      this.customerProvider = new CustomerProvider(builder.appComponent);
      this.profileProvider = new ProfileProvider(builder.appComponent);
      this.appVersionCheckerProvider = new AppVersionCheckerProvider(builder.appComponent);
      this.appRouterProvider = dagger.internal.DoubleCheck.provider(PresenterFactory.create(this.activityProvider, this.accountProvider, this.userRepositoryProvider, this.customerDetailsProvider, this.customerProvider, this.profileProvider, this.appVersionCheckerProvider));
      // Built from the same holder as the activity provider, but it yields the String behind
      // getUserId; DoubleCheck keeps the first value.
      this.currencyProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.activityHolder));
      this.recurringModule = builder.recurringModule;
   }

   /**
    * Fills only the four BaseActivity fields; a SelectCoinActivity passed here gets no presenter
    * of its own, which onCoinSelected supplies.
    */
   @Override
   public void injectActivity(BaseActivity activity) {
      injectBaseActivity(activity);
   }

   /**
    * The view receives the component's single cached BaseActivity, the same one getActivity
    * returns.
    */
   @Override
   public void injectSignInView(SignInView view) {
      injectSignInViewMembers(view);
   }

   @Override
   public BaseActivity getActivity() {
      return this.activityProvider.get();
   }

   /**
    * Like each getter below that wraps an appComponent call, this forwards the parent's object
    * unchanged, here getBankRepository typed as BalanceStreams; a null from the parent makes
    * checkNotNull throw NullPointerException with the shown message instead of passing null on.
    */
   @Override
   public com.velrivex.invest.domain.balance.BalanceStreams getAnalyticsTracker() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getBankRepository(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.banks.BankEpics getBanksRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.chart.ChartManager getBalanceRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.transactions.TransactionRepository getTransactionsRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.currency.CurrencyRepository getFundsRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getFundRepository(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.rates2.RateRepository getCustomerRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Not backed by the parent: returns the cached string from currencyProvider, which derives from
    * the activity holder.
    */
   @Override
   public String getUserId() {
      return this.currencyProvider.get();
   }

   /**
    * Reads getAppInfo, the same parent object that injection stores as the account field and that
    * ProfileProvider hands to PresenterFactory.
    */
   @Override
   public com.velrivex.invest.domain.auth2.SessionController getSettingsRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.portfolio.PortfolioRepository getProfileRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getProfileStore(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.customers.CustomerManager getSessionStore() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.identity.IdentityManager getTagRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.actions.OrderManager getPreferenceRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.model.BooleanPreference2 getRateRepository() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
   }

   @Override
   public com.velrivex.invest.domain.model.AppPreferencesRepository getRemoteConfig() {
      return dagger.internal.Preconditions.checkNotNull(this.appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
   }

   /**
    * Runs full member injection of a SelectCoinActivity: the base fields first, then its
    * presenter.
    */
   @Override
   public void onCoinSelected(SelectCoinActivity activity) {
      injectSelectCoinActivity(activity);
   }

   /**
    * Analytics, customer store and app info are fetched from the parent and null-checked on each
    * call, while the presenter slot always gets the shared AppRouter. Returns its argument for
    * chaining.
    */
   private BaseActivity injectBaseActivity(BaseActivity activity) {
      ViewFieldInjector.setAnalytics(activity, dagger.internal.Preconditions.checkNotNull(this.appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
      ViewFieldInjector.setCustomer(activity, dagger.internal.Preconditions.checkNotNull(this.appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
      ViewFieldInjector.setPresenter(activity, this.appRouterProvider.get());
      ViewFieldInjector.setAccount(activity, dagger.internal.Preconditions.checkNotNull(this.appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
      return activity;
   }

   /**
    * Injects only the activity, taken from the cached provider, so every SignInView injected by
    * this component shares one BaseActivity.
    */
   private SignInView injectSignInViewMembers(SignInView instance) {
      SignInViewInjector.setActivity(instance, this.activityProvider.get());
      return instance;
   }

   /**
    * Repeats the base-field assignments of injectBaseActivity instead of calling it, so a new
    * BaseActivity field has to be added in both methods.
    */
   private SelectCoinActivity injectSelectCoinActivity(SelectCoinActivity instance) {
      ViewFieldInjector.setAnalytics(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getAnalyticsService(), "Cannot return null from a non-@Nullable component method"));
      ViewFieldInjector.setCustomer(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method"));
      ViewFieldInjector.setPresenter(instance, this.appRouterProvider.get());
      ViewFieldInjector.setAccount(instance, dagger.internal.Preconditions.checkNotNull(this.appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method"));
      // Because getPresenter asks the factory again each time, injecting the same activity twice
      // overwrites this field with the newly returned presenter.
      SelectCoinActivityMembersInjector.injectPresenter(instance, this.getPresenter());
      return instance;
   }

   /**
    * Adapter from the parent's getRemoteConfigStore to the raw Provider type passed to
    * PresenterFactory.create: get returns Object by delegating to provide, which null-checks the
    * parent's result on every call.
    */
   private static class AccountProvider implements javax.inject.Provider
   {
      private final com.velrivex.invest.component.AppComponent appComponent;

      AccountProvider(com.velrivex.invest.component.AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      public com.velrivex.invest.domain.model.AppPreferencesRepository provide() {
         return dagger.internal.Preconditions.checkNotNull(this.appComponent.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
      }

      @Override
      public Object get() {
         return this.provide();
      }
   }

   /**
    * Same adapter pattern, supplying the parent's getNotificationRepository result as a
    * LockScreenManager.
    */
   private static class UserRepositoryProvider implements javax.inject.Provider
   {
      private final com.velrivex.invest.component.AppComponent appComponent;

      UserRepositoryProvider(com.velrivex.invest.component.AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      public com.velrivex.invest.domain.balances.LockScreenManager provide() {
         return dagger.internal.Preconditions.checkNotNull(this.appComponent.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
      }

      @Override
      public Object get() {
         return this.provide();
      }
   }

   /**
    * Same adapter pattern over getCustomerUseCase, typed CustomerManager.
    */
   private static class CustomerDetailsProvider implements javax.inject.Provider
   {
      private final com.velrivex.invest.component.AppComponent appComponent;

      CustomerDetailsProvider(com.velrivex.invest.component.AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      public com.velrivex.invest.domain.customers.CustomerManager provide() {
         return dagger.internal.Preconditions.checkNotNull(this.appComponent.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
      }

      @Override
      public Object get() {
         return this.provide();
      }
   }

   /**
    * Same adapter pattern over getCustomerStore, the object that injection also stores in the
    * customer field.
    */
   private static class CustomerProvider implements javax.inject.Provider
   {
      private final com.velrivex.invest.component.AppComponent appComponent;

      CustomerProvider(com.velrivex.invest.component.AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      public com.velrivex.invest.domain.customers.CustomerAclGate provide() {
         return dagger.internal.Preconditions.checkNotNull(this.appComponent.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
      }

      @Override
      public Object get() {
         return this.provide();
      }
   }

   /**
    * Same adapter pattern over getAppInfo, typed SessionController.
    */
   private static class ProfileProvider implements javax.inject.Provider
   {
      private final com.velrivex.invest.component.AppComponent appComponent;

      ProfileProvider(com.velrivex.invest.component.AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      public com.velrivex.invest.domain.auth2.SessionController provide() {
         return dagger.internal.Preconditions.checkNotNull(this.appComponent.getAppInfo(), "Cannot return null from a non-@Nullable component method");
      }

      @Override
      public Object get() {
         return this.provide();
      }
   }

   /**
    * Same adapter pattern over getFeatureFlags, typed AppVersionChecker.
    */
   private static class AppVersionCheckerProvider implements javax.inject.Provider
   {
      private final com.velrivex.invest.component.AppComponent appComponent;

      AppVersionCheckerProvider(com.velrivex.invest.component.AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      public com.velrivex.invest.domain.reports.AppVersionChecker provide() {
         return dagger.internal.Preconditions.checkNotNull(this.appComponent.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
      }

      @Override
      public Object get() {
         return this.provide();
      }
   }

   /**
    * Each setter rejects null at once with NullPointerException and returns the builder; setting a
    * value twice keeps the last one.
    */
   public static final class Builder {
      private com.velrivex.invest.component.AppComponent appComponent;

      private com.velrivex.invest.di.module.ActivityHolder activityHolder;

      private SelectCoinPresenterFactory recurringModule;

      private Builder() {
      }

      /**
       * activityHolder is checked before appComponent, so with both unset the message names
       * ActivityHolder. A missing recurringModule is replaced by a new SelectCoinPresenterFactory,
       * which stays in the builder even if the appComponent check then throws. Each call builds a
       * separate component with its own cached activity, AppRouter and string.
       */
      public SelectCoinView build() {
         if(this.activityHolder == null) {
            throw new IllegalStateException(com.velrivex.invest.di.module.ActivityHolder.class.getCanonicalName() + " must be set");
         } else {
            if(this.recurringModule == null) {
               this.recurringModule = new SelectCoinPresenterFactory();
            }

            if(this.appComponent == null) {
               throw new IllegalStateException(com.velrivex.invest.component.AppComponent.class.getCanonicalName() + " must be set");
            } else {
               return new RecurringComponentImpl(this);
            }
         }
      }

      public Builder activityHolder(com.velrivex.invest.di.module.ActivityHolder activityHolder) {
         this.activityHolder = dagger.internal.Preconditions.checkNotNull(activityHolder);
         return this;
      }

      public Builder recurringModule(SelectCoinPresenterFactory recurringModule) {
         this.recurringModule = dagger.internal.Preconditions.checkNotNull(recurringModule);
         return this;
      }

      public Builder appComponent(com.velrivex.invest.component.AppComponent appComponent) {
         this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
         return this;
      }
   }
}
