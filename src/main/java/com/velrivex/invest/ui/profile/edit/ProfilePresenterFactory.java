/*
 * Produces ProfileEditViewModel instances through EditProfileModule.providePresenter. A Factory
 * instance pulls the activity and CustomerManager from providers on each get(). The static
 * providePresenter is what EditProfileComponentImpl calls with values it already holds.
 */
package com.velrivex.invest.ui.profile.edit;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfilePresenterFactory implements Factory<ProfileEditViewModel> {
  private EditProfileModule module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerManager> customerProvider;

  public ProfilePresenterFactory(EditProfileModule module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerProvider = customerProvider;
  }

  @Override
  public ProfileEditViewModel get() {
    return create();
  }

  /**
   * Nothing is cached: each get() or create() reads both providers and builds a new view model.
   */
  public ProfileEditViewModel create() {
    return createPresenter(module, activityProvider, customerProvider);
  }

  public static ProfileEditViewModel createPresenter(EditProfileModule module,
      Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerProvider) {
    return providePresenter(module, activityProvider.get(), customerProvider.get());
  }

  public static ProfileEditViewModel providePresenter(EditProfileModule instance,
      BaseActivity activity, CustomerManager profileUseCase) {
    // A null from the module's providePresenter becomes a NullPointerException here, so callers
    // never receive null.
    return checkNotNull(instance.providePresenter(activity, profileUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
