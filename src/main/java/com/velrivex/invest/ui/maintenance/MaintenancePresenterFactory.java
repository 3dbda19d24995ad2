/*
 * Produces maintenance-mode presenters by calling MaintenanceModeModule.providePresenter with an
 * activity and a preferences repository. The instance path get() → create() → createFromProviders
 * resolves both providers, while createInstance takes ready values and is what
 * MaintenanceComponentImpl calls directly. Both paths reject a null presenter with
 * NullPointerException.
 */
package com.velrivex.invest.ui.maintenance;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.model.AppPreferencesRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MaintenancePresenterFactory implements Factory<MaintenanceModeActivityPresenter> {
  private Provider<BaseActivity> activityProvider;
  private Provider<AppPreferencesRepository> preferencesProvider;
  private MaintenanceModeModule maintenanceModule;

  public MaintenancePresenterFactory(Provider<BaseActivity> activityProvider, Provider<AppPreferencesRepository> preferencesProvider, MaintenanceModeModule maintenanceModule) {
    this.activityProvider = activityProvider;
    this.preferencesProvider = preferencesProvider;
    this.maintenanceModule = maintenanceModule;
  }
  /**
   * Each call resolves the providers again and asks the module anew, so this factory caches
   * nothing itself.
   */
  @Override
  public MaintenanceModeActivityPresenter get() {
    return create();
  }
  public MaintenanceModeActivityPresenter create() {
    return createFromProviders(maintenanceModule, activityProvider, preferencesProvider);
  }
  public static MaintenanceModeActivityPresenter createFromProviders(
      MaintenanceModeModule maintenanceModule,
      Provider<BaseActivity> activityProvider,
      Provider<AppPreferencesRepository> preferencesProvider) {
    // The activity is resolved before the preferences, because Java evaluates arguments left to
    // right.
    return createInstance(
        maintenanceModule,
        activityProvider.get(),
        preferencesProvider.get());
  }
  public static MaintenanceModeActivityPresenter createInstance(
      MaintenanceModeModule instance, BaseActivity activity, AppPreferencesRepository prefs) {
    return checkNotNull(
        instance.providePresenter(activity, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
