/*
 * Builds the maintenance screen state from the stored maintenance flag. Each flag emission from
 * the preferences repository becomes a MaintenanceModeChangedEvent and passes through unchanged.
 * StateReducer then folds it into the view model. bindStates runs in init, before any view is
 * attached.
 */
package com.velrivex.invest.ui.maintenance

import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

/**
 * Presenter for the maintenance mode.
 */
class MaintenanceModeActivityPresenter(
    private val preferenceManager: AppPreferencesRepository
) : BasePresenter<MviView<MaintenanceModeActivityViewModel>, MaintenanceModeActivityViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): MaintenanceModeActivityViewModel = newInitialState()

    /**
     * Starts with keepShowing true, so the screen is kept until the flag reports off.
     */
    protected fun newInitialState(): MaintenanceModeActivityViewModel =
        MaintenanceModeActivityViewModel(true)

    // Event stream bindings.

    override fun externalEvents(): Flowable<Any> = preferenceManager.streamMaintenanceMode().map<Any>(ChangedEventMapper)

    override fun eventMapper(): FlowableTransformer<Any, Any> = EventStreamTransformer

    override fun reducer(): BiFunction<MaintenanceModeActivityViewModel, Any, MaintenanceModeActivityViewModel> = StateReducer
}
