/*
 * Builds the settings screen state by turning app streams into events and folding each event into
 * a SettingsUiModel. externalEvents merges session, update, bank account, recurring order and
 * feature flag streams. eventMapper turns each RefreshEvent into a sign-out request sent through
 * the session controller, then passes both the sign-out results and the original events on. reduce
 * copies each known event's value into one field of the current state.
 */
package com.velrivex.invest.ui.settings

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.auth2.SignOutAction
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.customers.CustomerFeature
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.reports.AppVersionChecker
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.settings.SettingsViewModel.BankAccountsChanged
import com.velrivex.invest.ui.settings.SettingsViewModel.FeatureChanged
import com.velrivex.invest.ui.settings.SettingsViewModel.RecurringOrdersChanged
import com.velrivex.invest.ui.settings.SettingsViewModel.RefreshEvent
import com.velrivex.invest.ui.settings.SettingsViewModel.SessionChangedEvent
import com.velrivex.invest.ui.settings.SettingsViewModel.UpdateAvailableEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class SettingsViewModel(
    private val sessionManager: SessionController,
    private val versionManager: AppVersionChecker,
    private val bankManager: BankEpics,
    private val orderManager: OrderManager,
    private val customerManager: CustomerManager
) : BasePresenter<SettingsActivity, SettingsUiModel>() {

    init {
        // Constructor properties are assigned before this block runs, so all the managers are
        // already set when bindStates() is called.
        bindStates()
    }

    /**
     * Each event here except RefreshEvent carries the new value for exactly one SettingsUiModel
     * field.
     */
    data class SessionChangedEvent(val signedIn: Boolean) : UiEvent
    class RefreshEvent : UiEvent
    data class BankAccountsChanged(val bankAccounts: List<BankAccount>) : UiEvent
    data class UpdateAvailableEvent(val updateAvailable: Boolean) : UiEvent
    data class RecurringOrdersChanged(val orders: List<RecurringOrderItem>) : UiEvent
    data class FeatureChanged(val isRecurringEnabled: Boolean) : UiEvent

    override fun externalEvents(): Flowable<Any> {
        val updateAvailableEvents = versionManager
                .currentVersionStream
                .map(Boolean::toUpdateAvailableEvent)

        val signedInEvents = sessionManager.streamSignedIn()
                .map(Boolean::toSessionChanged)

        // distinctUntilChanged drops a list equal to the previous one, so unchanged account data
        // never triggers a new state; update, session and order streams are not filtered this way.
        val bankAccountEvents = bankManager
                .bankAccounts()
                .distinctUntilChanged()
                .map(List<BankAccount>::toBankAccountsChanged)

        val recurringOrderEvents = orderManager
                .streamOrderItems()
                .map(List<RecurringOrderItem>::toRecurringOrdersChanged)

        // Also deduplicated, so repeated true values emit one FeatureChanged only.
        val featureFlagEvents = customerManager
                .streamFeatureEnabled(CustomerFeature.RECURRING_BUY)
                .distinctUntilChanged()
                .map(Boolean::toFeatureChanged)

        // mergeArray interleaves all five sources as they emit, so no ordering between streams is
        // kept.
        return Flowable.mergeArray(
                signedInEvents,
                updateAvailableEvents,
                bankAccountEvents,
                recurringOrderEvents,
                featureFlagEvents
        )
    }


    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer { actions ->
            actions.publish { upstream ->
                // A refresh request is turned into a sign-out action handled by the session
                val refresh = upstream
                        .ofType(RefreshEvent::class.java)
                        .map(RefreshEvent::toRequest)
                        .compose(sessionManager.signOutStream)
                // RefreshEvent itself also reaches reduce, which ignores it. Any sign-out result
                // not matched in reduce leaves state as is.
                Flowable.merge(refresh, upstream)
            }
        }
    }

    override fun reducer(): BiFunction<SettingsUiModel, Any, SettingsUiModel> = BiFunction(::reduce)

    /**
     * Each match replaces one field and keeps the rest. For example, a state with signedIn=false
     * plus SessionChangedEvent(true) yields signedIn=true with the same accounts, orders and
     * flags.
     */
    private fun reduce(state: SettingsUiModel, event: Any) = when (event) {
        is SessionChangedEvent -> state.copy(signedIn = event.signedIn)
        is UpdateAvailableEvent -> state.copy(updateAvailable = event.updateAvailable)
        is BankAccountsChanged -> state.copy(bankAccounts = event.bankAccounts)
        is RecurringOrdersChanged -> state.copy(recurringOrders = event.orders)
        is FeatureChanged -> state.copy(isRecurringBuyEnabled = event.isRecurringEnabled)
        else -> state
    }

    /**
     * Recurring buy starts disabled and the defaults give signed out, no update and empty lists,
     * so the badge text starts empty.
     */
    override fun initialState(): SettingsUiModel = SettingsUiModel(false)
}

/**
 * These wrappers let the streams above map values to events with method references.
 */
private fun Boolean.toUpdateAvailableEvent(): UpdateAvailableEvent {
    return UpdateAvailableEvent(this)
}

private fun RefreshEvent.toRequest() = SignOutAction()

private fun List<BankAccount>.toBankAccountsChanged(): BankAccountsChanged {
    return BankAccountsChanged(this)
}

private fun List<RecurringOrderItem>.toRecurringOrdersChanged(): RecurringOrdersChanged {
    return RecurringOrdersChanged(this)
}

private fun Boolean.toSessionChanged(): SessionChangedEvent {
    return SessionChangedEvent(this)
}

private fun Boolean.toFeatureChanged(): FeatureChanged {
    return FeatureChanged(this)
}
