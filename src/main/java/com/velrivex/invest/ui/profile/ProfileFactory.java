package com.velrivex.invest.ui.profile;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;

/**
 * Provider form of the profile presenter. Each get() resolves all three providers once and calls
 * providePresenter.
 */
public final class ProfileFactory implements a.a.c_2 {
  private javax.a.a_2<BaseActivity> baseActivityProvider;

  private javax.a.a_2<CustomerManager> customerProvider;

  private javax.a.a_2<IdentityManager> featureFlagsProvider;

  private ProfilePresenterProvider profileModule;

  @Override
  public ProfilePresenter get() {
    return profilePresenter();
  }

  public ProfilePresenter profilePresenter() {
    return createPresenter(this.profileModule, this.baseActivityProvider, this.customerProvider, this.featureFlagsProvider);
  }

  public static ProfilePresenter createPresenter(ProfilePresenterProvider module, javax.a.a_2<BaseActivity> baseActivityProvider, javax.a.a_2<CustomerManager> customerProvider, javax.a.a_2<IdentityManager> featureFlagsProvider) {
    return providePresenter(module, baseActivityProvider.get(), customerProvider.get(), featureFlagsProvider.get());
  }

  /**
   * Arguments are taken in the order activity, customer manager, identity manager.
   * ProfileComponentImpl calls this directly with already resolved objects.
   */
  public static ProfilePresenter providePresenter(ProfilePresenterProvider instance, BaseActivity baseActivity, CustomerManager customerRepository, IdentityManager featureFlagManager) {
    return a.a.f.a(instance.providePresenter(baseActivity, customerRepository, featureFlagManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
