/*
 * Supplies the maintenance presenter by asking the activity for the presenter stored under a fixed
 * key. It passes PresenterFactory so one can be built from the preferences repository, then casts
 * the result.
 */
package com.velrivex.invest.ui.maintenance

import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class MaintenanceModeModule {

    @Provides
    @MaintenanceScope
    fun providePresenter(activity: BaseActivity, preferenceManager: AppPreferencesRepository): MaintenanceModeActivityPresenter =
        activity.getPresenter("MaintenanceModeActivityPresenter", PresenterFactory(preferenceManager)) as MaintenanceModeActivityPresenter
}
