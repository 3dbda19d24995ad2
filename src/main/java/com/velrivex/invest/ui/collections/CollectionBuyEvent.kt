/*
 * A closed set of events that the collection buy screen emits, one subtype per user action or
 * dialog result. Because the class is sealed, a when expression over it can be exhaustive, so a
 * new subtype must be handled there. Subtypes with data carry the typed or chosen value, and
 * parameterless ones are mostly objects. FundingSourceDialogDismissed and AvailableClicked are
 * plain classes, so every instance is a separate value compared by identity.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep

/**
 * Events the collection buy screen sends to its presenter.
 */
sealed class CollectionBuyEvent : UiEvent {
    /**
     * The amount is kept as the raw typed string, not a parsed number.
     */
    data class AmountEntered(val amount: String) : CollectionBuyEvent()
    /**
     * Wraps any UiEvent inside this sealed type, so it can travel in the same stream.
     */
    data class BitcoinBonanzaAction(val event: UiEvent) : CollectionBuyEvent()
    data class GuidedExperienceEvent(val isGuidedExperience: Boolean) : CollectionBuyEvent()
    data class FundingSourceAccountSelected(val account: FundingSource) : CollectionBuyEvent()
    class FundingSourceDialogDismissed : CollectionBuyEvent()
    data class RecurringFrequencyChangedEvent(val section: RecurringPickerStep) : CollectionBuyEvent()
    data class RecurringFrequencyCurrentlySelectedEvent(val frequency: RecurringFrequency) : CollectionBuyEvent()
    class AvailableClicked : CollectionBuyEvent()
    object ChangedAmountToBalance : CollectionBuyEvent()
    object ConfirmDialogContinued : CollectionBuyEvent()
    object ConfirmDialogDismissed : CollectionBuyEvent()
    object DepositDialogDismissed : CollectionBuyEvent()
    object ErrorDialogDismissed : CollectionBuyEvent()
    object GuidedShareClicked : CollectionBuyEvent()
    object OrdersConfirmed : CollectionBuyEvent()
    object RecurringBuyScheduleBuyClicked : CollectionBuyEvent()
    object RecurringFrequencyClicked : CollectionBuyEvent()
    object RetryDialogDismissed : CollectionBuyEvent()
    object RetryFailedOrders : CollectionBuyEvent()
    object SubmitForm : CollectionBuyEvent()
    object SubmitRecurringOrder : CollectionBuyEvent()
}
