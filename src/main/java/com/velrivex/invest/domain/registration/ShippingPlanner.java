/*
 * Builds a DeviceRegistrar from a DeviceService, the session store and a preference store.
 * DeviceService comes from this package without an import. The constructor and of only store the
 * providers, and get, build or create resolve all three each time they run.
 */
package com.velrivex.invest.domain.registration;

import dagger.internal.Factory;

import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.model.api.PreferenceStore;
import javax.inject.Provider;

public final class ShippingPlanner implements Factory<DeviceRegistrar> {
  private final Provider<DeviceService> optionsProvider;

  private final Provider<SessionStore> catalogProvider;

  private final Provider<PreferenceStore> carrierProvider;

  public ShippingPlanner(Provider<DeviceService> optionsProvider,
      Provider<SessionStore> catalogProvider, Provider<PreferenceStore> carrierProvider) {
    this.optionsProvider = optionsProvider;
    this.catalogProvider = catalogProvider;
    this.carrierProvider = carrierProvider;
  }

  @Override
  public DeviceRegistrar get() {
    // Passes the resolved values by position: the device service, then the session store, then the
    // preference store.
    return new DeviceRegistrar(optionsProvider.get(), catalogProvider.get(), carrierProvider.get());
  }

  public DeviceRegistrar build() {
    return create(optionsProvider, catalogProvider, carrierProvider);
  }

  /**
   * Static path for callers without a factory instance. Each call resolves the three providers in
   * parameter order.
   */
  public static DeviceRegistrar create(Provider<DeviceService> optionsProvider,
      Provider<SessionStore> catalogProvider, Provider<PreferenceStore> carrierProvider) {
    return new DeviceRegistrar(optionsProvider.get(), catalogProvider.get(), carrierProvider.get());
  }

  public static ShippingPlanner of(Provider<DeviceService> optionsProvider,
      Provider<SessionStore> catalogProvider, Provider<PreferenceStore> carrierProvider) {
    return new ShippingPlanner(optionsProvider, catalogProvider, carrierProvider);
  }
}
