/*
 * Builds a PortfolioCallback from the StoreFactory module plus four dependencies it receives as
 * Providers: IdentityStore, LimitStore, SessionStore and IntPreference. get resolves each Provider
 * and then calls createDataStore on the module, so the four inputs are fetched again on every
 * request.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.PortfolioCallback;
import com.velrivex.invest.domain.identity.service.IdentityStore;
import com.velrivex.invest.domain.limits.store.LimitStore;
import com.velrivex.invest.domain.model.IntPreference;
import com.velrivex.invest.domain.auth.session.SessionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DashboardProvider implements Factory<PortfolioCallback> {
  private final StoreFactory module;

  /**
   * Lazy sources for the four inputs. Nothing is resolved at construction; each one is only read
   * when get or provideInstance runs.
   */
  private final Provider<IdentityStore> loan;

  private final Provider<LimitStore> market;

  private final Provider<SessionStore> payment;

  private final Provider<IntPreference> quote;

  public DashboardProvider(
      StoreFactory module,
      Provider<IdentityStore> loan,
      Provider<LimitStore> market,
      Provider<SessionStore> payment,
      Provider<IntPreference> quote) {
    this.module = module;
    this.loan = loan;
    this.market = market;
    this.payment = payment;
    this.quote = quote;
  }

  @Override
  public PortfolioCallback get() {
    return provideInstance(module, loan, market, payment, quote);
  }

  public static PortfolioCallback provideInstance(
      StoreFactory module,
      Provider<IdentityStore> loan,
      Provider<LimitStore> market,
      Provider<SessionStore> payment,
      Provider<IntPreference> quote) {
    // Resolves the Providers in argument order (loan, market, payment, quote), calling each one's
    // get once per call. Any failure in one of them stops the build before createDataStore is
    // reached.
    return provide(module, loan.get(), market.get(), payment.get(), quote.get());
  }

  public static DashboardProvider create(
      StoreFactory module,
      Provider<IdentityStore> loan,
      Provider<LimitStore> market,
      Provider<SessionStore> payment,
      Provider<IntPreference> quote) {
    return new DashboardProvider(module, loan, market, payment, quote);
  }

  public static PortfolioCallback provide(
      StoreFactory instance,
      IdentityStore loan,
      LimitStore market,
      SessionStore payment,
      IntPreference quote) {
    // The resolved values go to createDataStore unchanged. A null result is rejected with a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createDataStore(loan, market, payment, quote), "Cannot return null from a non-@Nullable @Provides method");
  }
}
