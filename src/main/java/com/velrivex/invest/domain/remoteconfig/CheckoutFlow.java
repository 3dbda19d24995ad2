package com.velrivex.invest.domain.remoteconfig;

import dagger.internal.Factory;

import com.velrivex.invest.domain.model.BooleanPreference2;
import com.velrivex.invest.domain.model.DoublePreference;
import com.velrivex.invest.domain.model.IntPreference;
import com.velrivex.invest.domain.model.LongPreference;
import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.domain.remoteconfig.service.RemoteConfigService;
import javax.inject.Provider;

/**
 * Assembles a RemoteConfigUpdater from a RemoteConfigService and twelve typed preference holders.
 * Four of these are StringPreference and five are LongPreference, plus one each of IntPreference,
 * DoublePreference and BooleanPreference2. Providers of the same type are told apart only by
 * position. So the order in the constructor, get, create and of must match the RemoteConfigUpdater
 * constructor exactly; swapping two same-typed providers still compiles but gives the updater the
 * wrong preference.
 */
public final class CheckoutFlow implements Factory<RemoteConfigUpdater> {
  private final Provider<RemoteConfigService> checkoutConfigProvider;

  /**
   * paymentProvider and paymentFallbackProvider are both StringPreference, so only their argument
   * positions keep them apart.
   */
  private final Provider<StringPreference> paymentProvider;

  private final Provider<StringPreference> paymentFallbackProvider;

  /**
   * inventory, shipping, coupon, audit and email all supply LongPreference. The compiler cannot
   * catch a swap among them; only argument position ties each one to the right updater parameter.
   */
  private final Provider<LongPreference> inventoryProvider;

  private final Provider<IntPreference> taxProvider;

  private final Provider<LongPreference> shippingProvider;

  private final Provider<LongPreference> couponProvider;

  private final Provider<DoublePreference> discountProvider;

  private final Provider<StringPreference> notifierProvider;

  private final Provider<LongPreference> auditProvider;

  private final Provider<StringPreference> loggerProvider;

  private final Provider<LongPreference> emailProvider;

  private final Provider<BooleanPreference2> receiptProvider;

  public CheckoutFlow(Provider<RemoteConfigService> checkoutConfigProvider,
      Provider<StringPreference> paymentProvider,
      Provider<StringPreference> paymentFallbackProvider,
      Provider<LongPreference> inventoryProvider,
      Provider<IntPreference> taxProvider,
      Provider<LongPreference> shippingProvider,
      Provider<LongPreference> couponProvider,
      Provider<DoublePreference> discountProvider,
      Provider<StringPreference> notifierProvider,
      Provider<LongPreference> auditProvider,
      Provider<StringPreference> loggerProvider,
      Provider<LongPreference> emailProvider,
      Provider<BooleanPreference2> receiptProvider) {
    // Plain assignments in declaration order. No provider is invoked, so building this factory
    // never reads a preference.
    this.checkoutConfigProvider = checkoutConfigProvider;
    this.paymentProvider = paymentProvider;
    this.paymentFallbackProvider = paymentFallbackProvider;
    this.inventoryProvider = inventoryProvider;
    this.taxProvider = taxProvider;
    this.shippingProvider = shippingProvider;
    this.couponProvider = couponProvider;
    this.discountProvider = discountProvider;
    this.notifierProvider = notifierProvider;
    this.auditProvider = auditProvider;
    this.loggerProvider = loggerProvider;
    this.emailProvider = emailProvider;
    this.receiptProvider = receiptProvider;
  }

  /**
   * Resolves all thirteen providers on each call, from left to right with checkoutConfigProvider
   * first. If a provider throws, construction stops there and no updater is returned.
   */
  @Override
  public RemoteConfigUpdater get() {
    return new RemoteConfigUpdater(checkoutConfigProvider.get(), paymentProvider.get(), paymentFallbackProvider.get(), inventoryProvider.get(), taxProvider.get(), shippingProvider.get(), couponProvider.get(), discountProvider.get(), notifierProvider.get(), auditProvider.get(), loggerProvider.get(), emailProvider.get(), receiptProvider.get());
  }

  /**
   * Delegates to the static create with the stored providers, giving the same result as get.
   */
  public RemoteConfigUpdater build() {
    return create(checkoutConfigProvider, paymentProvider, paymentFallbackProvider, inventoryProvider, taxProvider, shippingProvider, couponProvider, discountProvider, notifierProvider, auditProvider, loggerProvider, emailProvider, receiptProvider);
  }

  /**
   * Uses the same argument sequence as get. get does not delegate here, so both must be edited
   * together when a preference is added or reordered.
   */
  public static RemoteConfigUpdater create(
      Provider<RemoteConfigService> checkoutConfigProvider,
      Provider<StringPreference> paymentProvider,
      Provider<StringPreference> paymentFallbackProvider,
      Provider<LongPreference> inventoryProvider,
      Provider<IntPreference> taxProvider,
      Provider<LongPreference> shippingProvider,
      Provider<LongPreference> couponProvider,
      Provider<DoublePreference> discountProvider,
      Provider<StringPreference> notifierProvider,
      Provider<LongPreference> auditProvider,
      Provider<StringPreference> loggerProvider,
      Provider<LongPreference> emailProvider,
      Provider<BooleanPreference2> receiptProvider) {
    return new RemoteConfigUpdater(checkoutConfigProvider.get(), paymentProvider.get(), paymentFallbackProvider.get(), inventoryProvider.get(), taxProvider.get(), shippingProvider.get(), couponProvider.get(), discountProvider.get(), notifierProvider.get(), auditProvider.get(), loggerProvider.get(), emailProvider.get(), receiptProvider.get());
  }

  /**
   * Keeps the thirteen providers for later use without resolving any of them.
   */
  public static CheckoutFlow of(Provider<RemoteConfigService> checkoutConfigProvider,
      Provider<StringPreference> paymentProvider,
      Provider<StringPreference> paymentFallbackProvider,
      Provider<LongPreference> inventoryProvider,
      Provider<IntPreference> taxProvider,
      Provider<LongPreference> shippingProvider,
      Provider<LongPreference> couponProvider,
      Provider<DoublePreference> discountProvider,
      Provider<StringPreference> notifierProvider,
      Provider<LongPreference> auditProvider,
      Provider<StringPreference> loggerProvider,
      Provider<LongPreference> emailProvider,
      Provider<BooleanPreference2> receiptProvider) {
    return new CheckoutFlow(checkoutConfigProvider, paymentProvider, paymentFallbackProvider, inventoryProvider, taxProvider, shippingProvider, couponProvider, discountProvider, notifierProvider, auditProvider, loggerProvider, emailProvider, receiptProvider);
  }
}
