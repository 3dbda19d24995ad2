/*
 * Turns a ProfilePresenterProvider plus an activity, a CustomerManager and an IdentityManager into
 * a ProfilePresenter. get passes through profilePresenter and createPresenter, which resolve the
 * three providers, and ends in the static providePresenter. A component may also call
 * providePresenter directly with values it already holds. Nothing is cached, so every get asks the
 * providers and the module again.
 */
package com.velrivex.invest.ui.profile;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;

public final class ProfileFactory implements dagger.internal.Factory {
  private javax.inject.Provider<BaseActivity> baseActivityProvider;

  private javax.inject.Provider<CustomerManager> customerProvider;

  private javax.inject.Provider<IdentityManager> featureFlagsProvider;

  private ProfilePresenterProvider profileModule;

  public ProfileFactory(javax.inject.Provider<BaseActivity> baseActivityProvider, javax.inject.Provider<CustomerManager> customerProvider, javax.inject.Provider<IdentityManager> featureFlagsProvider, ProfilePresenterProvider profileModule) {
    this.baseActivityProvider = baseActivityProvider;
    this.customerProvider = customerProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.profileModule = profileModule;
  }

  @Override
  public ProfilePresenter get() {
    return profilePresenter();
  }

  public ProfilePresenter profilePresenter() {
    return createPresenter(this.profileModule, this.baseActivityProvider, this.customerProvider, this.featureFlagsProvider);
  }

  public static ProfilePresenter createPresenter(ProfilePresenterProvider module, javax.inject.Provider<BaseActivity> baseActivityProvider, javax.inject.Provider<CustomerManager> customerProvider, javax.inject.Provider<IdentityManager> featureFlagsProvider) {
    // Each provider is resolved once per call, in the order activity, customer, identity, before
    // the module runs.
    return providePresenter(module, baseActivityProvider.get(), customerProvider.get(), featureFlagsProvider.get());
  }

  public static ProfilePresenter providePresenter(ProfilePresenterProvider instance, BaseActivity baseActivity, CustomerManager customerRepository, IdentityManager featureFlagManager) {
    // If the module's providePresenter returns null, checkNotNull throws a NullPointerException
    // with this message, so no caller receives null.
    return dagger.internal.Preconditions.checkNotNull(instance.providePresenter(baseActivity, customerRepository, featureFlagManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
