/*
 * Builds ScanReferenceProcessor objects for dependency injection from six Provider handles held in
 * final fields. A call to get() or provide() asks each provider for a value and passes the six
 * results to a new ScanReferenceProcessor, so nothing is cached and each call yields a fresh
 * processor. The static create method wraps providers into a factory, while the static
 * provideInstance performs the same construction without a factory object.
 */
package com.velrivex.invest.domain.accounts;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.data.CustomerService;
import com.velrivex.invest.domain.idv.IdvStatusListener;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScanReferenceProcessorFactory implements Factory {
  /**
   * Only the handle is kept here; the service itself is requested from it on every build, not when
   * the factory is constructed.
   */
  private final Provider<com.velrivex.invest.domain.scan.service.ScanReferenceService> scanReferenceServiceProvider;

  private final Provider<CustomerService> customerServiceProvider;

  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IdvStatusListener> idvStatusListenerProvider;

  private final Provider<CustomerAclGate> aclGateProvider;

  /**
   * Stores the providers without checking them, so a null provider only shows up as a
   * NullPointerException once provide() runs.
   */
  public ScanReferenceProcessorFactory(
      Provider<com.velrivex.invest.domain.scan.service.ScanReferenceService> scanReferenceServiceProvider,
      Provider<CustomerService> customerServiceProvider, Provider<SessionStore> sessionStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IdvStatusListener> idvStatusListenerProvider, Provider<CustomerAclGate> aclGateProvider) {
    this.scanReferenceServiceProvider = scanReferenceServiceProvider;
    this.customerServiceProvider = customerServiceProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.idvStatusListenerProvider = idvStatusListenerProvider;
    this.aclGateProvider = aclGateProvider;
  }

  /**
   * Entry point for the untyped Factory contract, returning Object; callers that need the concrete
   * ScanReferenceProcessor type should call provide() instead.
   */
  @Override
  public Object get() {
    return provide();
  }

  public ScanReferenceProcessor provide() {
    return provideInstance(scanReferenceServiceProvider, customerServiceProvider, sessionStoreProvider, analyticsManagerProvider, idvStatusListenerProvider, aclGateProvider);
  }

  public static ScanReferenceProcessor provideInstance(
      Provider<com.velrivex.invest.domain.scan.service.ScanReferenceService> scanReferenceServiceProvider,
      Provider<CustomerService> customerServiceProvider, Provider<SessionStore> sessionStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IdvStatusListener> idvStatusListenerProvider, Provider<CustomerAclGate> aclGateProvider) {
    // Java evaluates arguments left to right, so the providers are queried from the scan service
    // through to the acl gate; if one throws, the earlier ones have already been asked and no
    // processor is built.
    return new ScanReferenceProcessor(scanReferenceServiceProvider.get(), customerServiceProvider.get(), sessionStoreProvider.get(), analyticsManagerProvider.get(), idvStatusListenerProvider.get(), aclGateProvider.get());
  }

  public static ScanReferenceProcessorFactory create(
      Provider<com.velrivex.invest.domain.scan.service.ScanReferenceService> scanReferenceServiceProvider,
      Provider<CustomerService> customerServiceProvider, Provider<SessionStore> sessionStoreProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IdvStatusListener> idvStatusListenerProvider, Provider<CustomerAclGate> aclGateProvider) {
    return new ScanReferenceProcessorFactory(scanReferenceServiceProvider, customerServiceProvider, sessionStoreProvider, analyticsManagerProvider, idvStatusListenerProvider, aclGateProvider);
  }
}
