/*
 * Drives AddCardViewPresenter through its UI-event stream and then reads the presenter's latest
 * state. The presenter gets hand-built CardService, SessionStore and BankAccountRepository
 * objects. Each test builds a presenter whose metadata lookup answers with one fixed Result and
 * records every account number it is asked about. typeCardNumber then pushes digit events and a
 * ResetEvent through the shared `events` processor. The checks cover number formatting, a single
 * lookup with the bare digits, the move to the expiration field, and a lookup error that stays
 * until the next event.
 */
package com.velrivex.invest.ui.card.addcard

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.banks.BankAccountRepository
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.BillingRequirements
import com.velrivex.invest.domain.models.CardMetaData
import com.velrivex.invest.domain.models.FiatAccountType
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.models.SessionState
import com.velrivex.invest.domain.rates.AddCardAction
import com.velrivex.invest.domain.rates.CardService
import com.velrivex.invest.domain.rates.CardStore
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.keypad.KeypadEvent
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J46: card number typed on the keypad, then the card's metadata is looked up
@RunWith(RobolectricTestRunner::class)
class AddCardViewPresenterTest {
    private val session = Session("s1", "c1", "token", SessionState.VALID, MfaMechanism.SMS)
    /**
     * Filled in call order by getCardMetadata, so a test can prove the lookup ran exactly once and
     * with unformatted digits.
     */
    private val asked = mutableListOf<String>()
    /**
     * A PublishProcessor passes on only what is emitted after subscription, so the presenter must
     * attach its view before typeCardNumber pushes anything; presenter() does that before it
     * returns.
     */
    private val events = PublishProcessor.create<UiEvent>()

    /**
     * Every metadata lookup answers with `reply`. addCard returns Single.never(), so nothing past
     * the metadata step can finish. The second constructor argument is Flowable.never(), an input
     * that never emits. attachView runs inside apply, so the presenter is already listening to
     * `events` when the test gets it.
     */
    private fun presenter(reply: Result<CardMetaData>) = AddCardViewPresenter(CardStore(
        object : CardService {
            // `also` records the number when the method is called rather than when the Single is
            // subscribed, so `asked` counts calls.
            override fun getCardMetadata(session: Session, accountNumber: String) = Single.just(reply).also { asked.add(accountNumber) }
            override fun addCard(session: Session, action: AddCardAction): Single<Result<BankAccount>> = Single.never()
        },
        object : SessionStore {
            override fun getSession() = session
            override fun clearSession() {}
            override fun observeSession() = Flowable.just(session)
            override fun endSession(session: Session) = Completable.complete()
        },
        object : BankAccountRepository {
            override fun addBankAccount(bankAccount: BankAccount) = Completable.complete()
            override fun createOrUpdateBankAccount(bankAccount: BankAccount) = Completable.complete()
            override fun deleteBankAccountById(bankAccountId: String) = Completable.complete()
            override fun clearBankAccounts() = Completable.complete()
            override val bankAccounts: Flowable<List<BankAccount>> = Flowable.never()
            override fun getBankAccount(id: String): Flowable<Optional<BankAccount>> = Flowable.never()
        }), Flowable.never()).apply {
        attachView(object : MviView<AddCardViewModel> {
            override fun uiEvents(): Flowable<UiEvent> = events
        })
    }

    /**
     * Sends sixteen separate DigitEnteredEvents, one per character, then the ResetEvent that sets
     * off the lookup.
     */
    private fun typeCardNumber() {
        "4111111111111111".forEach { events.onNext(KeypadEvent.DigitEnteredEvent(it.toString())) }
        // AddCardView sends this once the number is complete with a valid checksum
        events.onNext(ResetEvent)
    }

    @Test
    fun completeCardNumberFetchesMetadataAndMovesToExpiration() {
        val metaData = CardMetaData("US", BillingRequirements.FullAddress, FiatAccountType.Debit)
        val presenter = presenter(Success(metaData))
        typeCardNumber()
        // The state is read straight after the events, with no waiting, so these checks depend on
        // the presenter having handled every event by the time typeCardNumber returns.
        val state = presenter.states.value!!
        // The sixteen digits come back in four groups of four separated by spaces, while `asked`
        // below holds them without spaces.
        assertEquals("4111 1111 1111 1111", state.cardNumber)
        assertEquals(listOf("4111111111111111"), asked)
        assertEquals(metaData, state.cardMetaData)
        assertEquals(CardField.EXPIRATION_DATE, state.addCardState)
        assertEquals(false, state.fetchMetaDataInProgress)
    }

    @Test
    fun metadataErrorStaysOnNumberUntilDismissed() {
        val presenter = presenter(ResultError(title = "Card", detail = "Not supported"))
        typeCardNumber()
        // With a ResultError reply, the detail is kept on the state and the field stays on
        // CARD_NUMBER instead of moving on.
        assertEquals("Not supported", presenter.states.value!!.cardMetaDataError!!.detail)
        assertEquals(CardField.CARD_NUMBER, presenter.states.value!!.addCardState)
        // A NoopEvent that carries nothing is enough to clear cardMetaDataError.
        events.onNext(NoopEvent)
        assertEquals(null, presenter.states.value!!.cardMetaDataError)
    }
}
