/*
 * Builds a new MaintenanceModeActivityPresenter from the preferences repository on each call; it
 * serves as the factory handed to getPresenter.
 */
package com.velrivex.invest.ui.maintenance

import com.velrivex.invest.domain.model.AppPreferencesRepository

internal class PresenterFactory(
    private val preferenceManager: AppPreferencesRepository
) : () -> MaintenanceModeActivityPresenter {
    override fun invoke(): MaintenanceModeActivityPresenter = MaintenanceModeActivityPresenter(
        preferenceManager
    )
}
