/*
 * Writes a DeviceRegistrar into the deviceManager field of an InstanceIdService, replacing any
 * earlier value without a null check.
 */
package com.velrivex.invest;

import com.velrivex.invest.domain.registration.DeviceRegistrar;

public final class ServiceMembersInjector {
  public static void injectTokenStore(InstanceIdService instance, DeviceRegistrar tokenStore) {
    instance.deviceManager = tokenStore;
  }
}
