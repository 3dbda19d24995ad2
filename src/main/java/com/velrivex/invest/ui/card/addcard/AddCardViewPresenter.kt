package com.velrivex.invest.ui.card.addcard

import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.rates.AddCardError
import com.velrivex.invest.domain.rates.AddCardIdle
import com.velrivex.invest.domain.rates.AddCardSuccess
import com.velrivex.invest.domain.rates.CardStore
import com.velrivex.invest.domain.rates.GetCardMetaDataAction
import com.velrivex.invest.domain.rates.GetCardMetaDataError
import com.velrivex.invest.domain.rates.GetCardMetaDataIdle
import com.velrivex.invest.domain.rates.GetCardMetaDataSuccess
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.keypad.KeypadEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class AddCardViewPresenter(private val cardManager: CardStore, private val billingAddress: Flowable<PersonalInfo>) :
    BasePresenter<MviView<AddCardViewModel>, AddCardViewModel>() {

  /**
   * Constructor properties are set before init blocks run, so cardManager is already assigned
   * here.
   */
  init {
    bindStates()
  }

  override fun initialState() = AddCardViewModel()
  /**
   * No external source: the stream never emits and never completes.
   */
  override fun externalEvents(): Flowable<Any> = Flowable.never()

  override fun eventMapper(): FlowableTransformer<Any, Any> {
    // A ResetEvent starts a metadata lookup for the latest state's rawCardNumber. withLatestFrom
    // drops a ResetEvent that arrives before states has emitted. The reset itself still reaches
    // the reducer through the shared branch, where it falls to else. A NextEvent adds the latest
    // state's card, billed to the customer's address on file.
    return FlowableTransformer { events ->
      // Share the upstream so the metadata request and the pass-through see the same events
      events.publish { shared ->
        Flowable.merge(
            shared
                .ofType(ResetEvent::class.java)
                .withLatestFrom(states,
                    BiFunction<ResetEvent, AddCardViewModel, GetCardMetaDataAction> { _, vm -> GetCardMetaDataAction(vm.getRawCardNumber()) })
                .compose(cardManager.metadataProcessor),
            shared
                .ofType(NextEvent::class.java)
                .withLatestFrom(states,
                    BiFunction<NextEvent, AddCardViewModel, AddCardViewModel> { _, vm -> vm })
                .switchMap { vm -> billingAddress.take(1).map { vm.toAddCardAction(it) } }
                .compose(cardManager.addCardProcessor),
            shared)
      }
    }
  }

  override fun reducer(): BiFunction<AddCardViewModel, Any, AddCardViewModel> =
      AddCardReducer()

  private class AddCardReducer : BiFunction<AddCardViewModel, Any, AddCardViewModel> {
    // Events with no branch here return prevState unchanged. A metadata success moves focus to the
    // expiration date. NoopEvent clears both the idle flag and any stored error. The add-card
    // request's idle state is its progress.
    override fun apply(prevState: AddCardViewModel, event: Any): AddCardViewModel {
      return when (event) {
        is AddCardStateChanged -> prevState.copy(addCardState = event.state)
        is KeypadEvent.DigitEnteredEvent -> prevState.withKeyInput(event)
        is KeypadEvent.BackspaceEvent -> prevState.backspace()
        is KeypadEvent.DecimalPointEvent -> prevState.clearCurrentField()
        is AutoFillCardEvent -> prevState.withScannedCard(event)
        is PasteCardNumberEvent -> prevState.withTextChanged(event)
        is CardNumberSelectionChanged -> prevState.copy(
            cardNumberSelection = event.selection)
        is SelectionEndEvent -> prevState.copy(expirationSelection = prevState.expiration.length)
        is CvvSelectionChanged -> prevState.copy(cvvSelection = event.selection)

        is IgnoredEvent -> prevState
        is GetCardMetaDataSuccess -> prevState.copy(
            addCardState = CardField.EXPIRATION_DATE,
            fetchMetaDataInProgress = false,
            cardMetaData = event.cardMetaData)
        is GetCardMetaDataIdle -> prevState.copy(fetchMetaDataInProgress = true)
        is GetCardMetaDataError -> prevState.copy(fetchMetaDataInProgress = false, cardMetaDataError = event)
        is NoopEvent -> prevState.copy(fetchMetaDataInProgress = false, cardMetaDataError = null, addCardError = null)
        is AddCardIdle -> prevState.copy(addCardInProgress = true)
        is AddCardSuccess -> prevState.copy(addCardInProgress = false, cardAdded = true)
        is AddCardError -> prevState.copy(addCardInProgress = false, addCardError = event)
        else -> prevState
      }
    }
  }
}
