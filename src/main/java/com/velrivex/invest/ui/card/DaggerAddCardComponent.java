/*
 * Builds the add-card screen's object graph from an AppComponent, an ActivityHolder and presenter
 * modules handed to its builder, and injects BaseActivity, SignInView, AddCardActivity and
 * AddCardView instances by setting their fields. build() validates the parts, and initialize then
 * stores the AppComponent and creates memoized providers for the activity, the router and a
 * String. As a result, each component instance hands out one of each. Six small adapters turn
 * single AppComponent methods into providers for the router. The card activity and view presenters
 * are requested from their modules on every injection through the static methods of CardFactory
 * and AddCardPresenterFactory2. Most getters simply forward to the AppComponent and reject a null.
 */
package com.velrivex.invest.ui.card;

import com.velrivex.invest.component.AppComponent;
import com.velrivex.invest.di.module.ActivityHolder;
import com.velrivex.invest.di.module.ApiKeyFactory;
import com.velrivex.invest.di.module.MainViewFactory;
import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.balances.LockScreenManager;
import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.chart.ChartManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.domain.rates2.RateRepository;
import com.velrivex.invest.domain.reports.AppVersionChecker;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.AppRouter;
import com.velrivex.invest.ui.PresenterFactory;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.ViewFieldInjector;
import com.velrivex.invest.ui.card.addcard.AddCardPresenterFactory2;
import com.velrivex.invest.ui.card.addcard.AddCardView;
import com.velrivex.invest.ui.card.addcard.AddCardViewInjector;
import com.velrivex.invest.ui.card.addcard.AddCardViewPresenter;
import com.velrivex.invest.ui.modal.SignInView;
import com.velrivex.invest.ui.modal.SignInViewInjector;

public final class DaggerAddCardComponent implements AddCardActivityComponent {
  /**
   * This and the next five adapters each keep the AppComponent and call one of its methods on
   * every get(). They exist only to feed PresenterFactory and are not memoized themselves.
   */
  private  TransferProvider transferProvider;

  private  BankProvider bankProvider;

  private  UserProvider userProvider;

  private  CustomerProvider customerProvider;

  private  PaymentProvider paymentProvider;

  private  AeProvider aeProvider;

  /**
   * Memoized by DoubleCheck in initialize, so getActivity, SignInView injection and both
   * presenters share one BaseActivity per component instance.
   */
  private  javax.inject.Provider<BaseActivity> activityProvider;

  /**
   * Memoized router built from the activity and the six adapters; injectBase and injectAddCard set
   * this same instance.
   */
  private  javax.inject.Provider<AppRouter> collectionsProvider;

  /**
   * AppComponent taken from the builder; every forwarding getter, adapter and presenter method
   * reads from it.
   */
  private  AppComponent component;

  /**
   * Memoized String created by ApiKeyFactory from the ActivityHolder and returned by getUserId.
   */
  private  javax.inject.Provider<String> stringProvider;

  private  AddCardPresenterFactory cardModule;

  /**
   * No builder method sets this module, so build() creates it with the no-arg constructor before
   * it reaches here.
   */
  private  com.velrivex.invest.ui.card.addcard.AddCardPresenterFactory addCardModule;

  /**
   * Private, so it is reachable only through build(), which has already checked that the required
   * parts are present.
   */
  private DaggerAddCardComponent(AddCardComponentBuilder builder) {
    initialize(builder);
  }

  public static AddCardComponentBuilder builder() {
    return new AddCardComponentBuilder();
  }

  /**
   * Fetches the memoized activity and the payout preference on each call, checking the preference
   * for null, and passes them to the static CardFactory.provideCard without creating a
   * CardFactory. Every AddCardActivity injection therefore asks the card module again.
   */
  private AddCardPresenter createCardPresenter() {
    return CardFactory.provideCard(cardModule, activityProvider.get(), dagger.internal.Preconditions.checkNotNull(component.getPayoutPreference(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same pattern as createCardPresenter, but for the view, backed by the AppComponent's
   * transaction repository (the card store) and customer use case (the address on file).
   */
  private AddCardViewPresenter createAddCardPresenter() {
    // Arguments are resolved left to right, activity first. A null from either AppComponent method
    // throws before the module is called.
    return AddCardPresenterFactory2.providePresenter(addCardModule, activityProvider.get(), dagger.internal.Preconditions.checkNotNull(component.getTransactionRepository(), "Cannot return null from a non-@Nullable component method"), dagger.internal.Preconditions.checkNotNull(component.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * builder.component is the ActivityHolder and builder.componentBuilder the AppComponent. Order
   * matters here: the activity provider and the six adapters must be assigned before
   * PresenterFactory.create receives them. Setting up the router earlier would hand it null
   * providers.
   */
  private void initialize(AddCardComponentBuilder builder) {
    this.component = builder.componentBuilder;
    // DoubleCheck makes the first get() create the activity and every later get() return that same
    // object.
    this.activityProvider = (dagger.internal.DoubleCheck.provider(MainViewFactory.create(builder.component)));
    this.transferProvider = new TransferProvider(builder.componentBuilder);
    this.bankProvider = new BankProvider(builder.componentBuilder);
    this.userProvider = new UserProvider(builder.componentBuilder);
    this.customerProvider = new CustomerProvider(builder.componentBuilder);
    this.paymentProvider = new PaymentProvider(builder.componentBuilder);
    this.aeProvider = new AeProvider(builder.componentBuilder);
    this.collectionsProvider = (dagger.internal.DoubleCheck.provider(PresenterFactory.create(activityProvider, transferProvider, bankProvider, userProvider, customerProvider, paymentProvider, aeProvider)));
    this.stringProvider = (dagger.internal.DoubleCheck.provider(ApiKeyFactory.create(builder.component)));
    this.cardModule = builder.cardModule;
    this.addCardModule = builder.addCardModule;
  }

  /**
   * The overload is chosen by the argument's static type at compile time. Only a reference typed
   * as AddCardActivity reaches the overload that also sets the card presenter.
   */
  @Override
  public void injectActivity(BaseActivity target) {
    injectBase(target);
  }

  @Override
  public void injectSignInView(SignInView target) {
    injectSignIn(target);
  }

  @Override
  public BaseActivity getActivity() {
    // Returns the memoized activity, the same object on every call.
    return activityProvider.get();
  }

  @Override
  public BalanceStreams getAnalyticsTracker() {
    // This and the following forwarding getters call the AppComponent on each invocation, cache
    // nothing and throw NullPointerException with this message if it returns null.
    return dagger.internal.Preconditions.checkNotNull(component.getBankRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BankEpics getBanksRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getBankAccountRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChartManager getBalanceRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getBalanceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TransactionRepository getTransactionsRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getTransactionsStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyRepository getFundsRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getFundRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RateRepository getCustomerRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getIdentityRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public String getUserId() {
    // Memoized, so repeated calls return the same String object.
    return stringProvider.get();
  }

  @Override
  public SessionController getSettingsRepository() {
    // getAppInfo is also what PaymentProvider returns and what both injection methods set as the
    // account field.
    return dagger.internal.Preconditions.checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PortfolioRepository getProfileRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getProfileStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CustomerManager getSessionStore() {
    // The same AppComponent method backs UserProvider and the add-card view presenter.
    return dagger.internal.Preconditions.checkNotNull(component.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public IdentityManager getTagRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getRemoteStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public OrderManager getPreferenceRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getRateUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BooleanPreference2 getRateRepository() {
    return dagger.internal.Preconditions.checkNotNull(component.getProfilePreference(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppPreferencesRepository getRemoteConfig() {
    return dagger.internal.Preconditions.checkNotNull(component.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Selected at compile time for AddCardActivity-typed arguments; it adds the card presenter on
   * top of the base fields.
   */
  @Override
  public void injectActivity(AddCardActivity target) {
    injectAddCard(target);
  }

  @Override
  public void injectView(AddCardView target) {
    injectAddCardView(target);
  }

  /**
   * Sets four fields through ViewFieldInjector: the router from the memoized provider, and the
   * other three fetched from the AppComponent with null checks at injection time. Returns the
   * instance it was given.
   */
  private BaseActivity injectBase(BaseActivity instance) {
    ViewFieldInjector.setAnalytics(instance,(dagger.internal.Preconditions.checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method")));
    ViewFieldInjector.setCustomer(instance,(dagger.internal.Preconditions.checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method")));
    ViewFieldInjector.setPresenter(instance,(collectionsProvider.get()));
    ViewFieldInjector.setAccount(instance,(dagger.internal.Preconditions.checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method")));
    return instance;
  }

  private SignInView injectSignIn(SignInView instance) {
    SignInViewInjector.setActivity(instance,(activityProvider.get()));
    return instance;
  }

  /**
   * Repeats injectBase's four assignments inline, then sets the card presenter last. If any
   * AppComponent method returns null, the exception leaves the fields set before it already
   * assigned.
   */
  private AddCardActivity injectAddCard(AddCardActivity instance) {
    ViewFieldInjector.setAnalytics(instance,(dagger.internal.Preconditions.checkNotNull(component.getAnalyticsService(), "Cannot return null from a non-@Nullable component method")));
    ViewFieldInjector.setCustomer(instance,(dagger.internal.Preconditions.checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method")));
    ViewFieldInjector.setPresenter(instance,(collectionsProvider.get()));
    ViewFieldInjector.setAccount(instance,(dagger.internal.Preconditions.checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method")));
    AddCardActivityInjector.injectCard(instance,(createCardPresenter()));
    return instance;
  }

  /**
   * The only field set on the view is its presenter, requested anew through createAddCardPresenter
   * for each view.
   */
  private AddCardView injectAddCardView(AddCardView instance) {
    AddCardViewInjector.injectPresenter(instance,(createAddCardPresenter()));
    return instance;
  }

  /**
   * Adapts getFeatureFlags into a Provider for the router; like its siblings, it keeps no cache.
   */
  private static class AeProvider implements javax.inject.Provider<AppVersionChecker> {
    private final AppComponent component;

    AeProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppVersionChecker get() {
      return dagger.internal.Preconditions.checkNotNull(component.getFeatureFlags(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CustomerProvider implements javax.inject.Provider<CustomerAclGate> {
    private final AppComponent component;

    CustomerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CustomerAclGate get() {
      return dagger.internal.Preconditions.checkNotNull(component.getCustomerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns getAppInfo, the same AppComponent method used for the account field and
   * getSettingsRepository.
   */
  private static class PaymentProvider implements javax.inject.Provider<SessionController> {
    private final AppComponent component;

    PaymentProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SessionController get() {
      return dagger.internal.Preconditions.checkNotNull(component.getAppInfo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts getNotificationRepository into a Provider; it is called again on each get().
   */
  private static class BankProvider implements javax.inject.Provider<LockScreenManager> {
    private final AppComponent component;

    BankProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public LockScreenManager get() {
      return dagger.internal.Preconditions.checkNotNull(component.getNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TransferProvider implements javax.inject.Provider<AppPreferencesRepository> {
    private final AppComponent component;

    TransferProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppPreferencesRepository get() {
      return dagger.internal.Preconditions.checkNotNull(component.getRemoteConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements javax.inject.Provider<CustomerManager> {
    private final AppComponent component;

    UserProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CustomerManager get() {
      return dagger.internal.Preconditions.checkNotNull(component.getCustomerUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the parts build() needs. Each setter rejects a null at once with
   * NullPointerException, while a part never set is reported only by build().
   */
  public static final class AddCardComponentBuilder {
    private com.velrivex.invest.ui.card.addcard.AddCardPresenterFactory addCardModule;

    private ActivityHolder component;

    private AddCardPresenterFactory cardModule;

    private AppComponent componentBuilder;

    private AddCardComponentBuilder() {
    }

    /**
     * Checks run in a fixed order: ActivityHolder, card module, then AppComponent. For example,
     * with nothing set, the exception message names ActivityHolder's canonical class name followed
     * by " must be set".
     */
    public  AddCardActivityComponent build() {
      if (component == null) {
        throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
      }
      if (cardModule == null) {
        throw new IllegalStateException(AddCardPresenterFactory.class.getCanonicalName() + " must be set");
      }
      if (addCardModule == null) {
        this.addCardModule = new com.velrivex.invest.ui.card.addcard.AddCardPresenterFactory();
      }
      if (componentBuilder == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddCardComponent(this);
    }

    /**
     * Two overloads share the name componentModule. The argument's static type picks the field:
     * ActivityHolder here, AppComponent in the overload below.
     */
    public  AddCardComponentBuilder componentModule(ActivityHolder component) {
      this.component = dagger.internal.Preconditions.checkNotNull(component);
      return this;
    }

    public  AddCardComponentBuilder cardModule(AddCardPresenterFactory cardModule) {
      this.cardModule = dagger.internal.Preconditions.checkNotNull(cardModule);
      return this;
    }

    public  AddCardComponentBuilder componentModule(AppComponent componentBuilder) {
      this.componentBuilder = dagger.internal.Preconditions.checkNotNull(componentBuilder);
      return this;
    }
  }
}
