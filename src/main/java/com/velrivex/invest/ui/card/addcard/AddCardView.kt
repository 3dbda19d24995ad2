/*
 * Shows a card entry form whose on-screen state is driven entirely by a presenter's state stream,
 * and turns user input into events for that presenter. When the view is attached it registers with
 * the presenter and binds each slice of the state to one widget: text, cursor position, focus,
 * visibility, progress, button enablement and error dialogs. When it is detached it unregisters
 * and drops those bindings. Keypad keys, button clicks, field touches, cursor moves, pastes and
 * dialog dismissals flow back through uiEvents. Kotlin runs the property initializers and the init
 * block in declaration order, so the placement of members below matters.
 */
package com.velrivex.invest.ui.card.addcard

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.models.Card
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.toKeypadEvent
import com.velrivex.invest.ui.card.AddCardActivityComponent
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.add_card_view.view.*

class AddCardView : FrameLayout, MviView<AddCardViewModel> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    // Set by the injection call in init. Every state binding and both public streams read it, so
    // it must be injected before any of them is used.
    @Inject
    lateinit var presenter: AddCardViewPresenter

    var scanCardClickListener: ScanCardClickListener? = null

    // Holds every state subscription made in onAttachedToWindow, so one clear on detach removes
    // them all.
    private val disposables = CompositeDisposable()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        disposables += presenter.states.map { it.getCardNumberHintVisibility() }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            camera_icon.visibility = it
        }

        // Using distinctUntilChanged before filter means a ResetEvent fires only when the number
        // turns complete and valid. Typing the final valid digit emits once. Deleting a digit and
        // retyping it emits again.
        disposables += presenter.states.map { it.isCardNumberComplete() && it.toCard().isValidChecksum() }.distinctUntilChanged().filter { it }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            cardNumberFilledProcessor.onNext(ResetEvent)
        }

        disposables += presenter.states.map { it.fetchMetaDataInProgress || it.addCardInProgress }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it) {
                card_icon.visibility = View.INVISIBLE
                progress.visibility = View.VISIBLE
            } else {
                card_icon.visibility = View.VISIBLE
                progress.visibility = View.INVISIBLE
            }
        }

        // The next button is enabled only while the form is valid and no add request is running.
        // This blocks a second submit during an add.
        disposables += presenter.states.map { it.isFormValid() && !it.addCardInProgress }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { enabled ->
            keypadView.button.isEnabled = enabled
        }

        // distinctUntilChanged keeps the field from being rewritten with the same text on every
        // unrelated state change.
        disposables += presenter.states.map { it.cardNumber }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            card_number.setText(it)
        }

        // The filter compares the state with the field's live cursor, not with the previous
        // emission, so the cursor moves only when the state disagrees with where it already sits.
        disposables += presenter.states.map { it.cardNumberSelection }.filter { it != card_number.selectionStart }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            card_number.setSelection(it)
        }

        // Empty values never reach the field, so clearing the number leaves its last text in
        // place.
        disposables += presenter.states.map { it.getDigitsAfterFirstFour() }.filter { it.isNotEmpty() }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            card_last_four.setText(it)
        }

        disposables += presenter.states.map { it.expiration }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            expiration.setText(it)
            // This puts the cursor at the end of the new text, for example at 4 for "12/2". The
            // binding below can move it again.
            expiration.setSelection(it.length)
        }

        disposables += presenter.states.map { it.expirationSelection }.filter { it != expiration.selectionStart }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            expiration.setSelection(it)
        }

        disposables += presenter.states.map { it.cvv }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            cvv.setText(it)
        }

        disposables += presenter.states.map { it.cvvSelection }.filter { it != cvv.selectionStart }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            cvv.setSelection(it)
        }

        // The two visibilities are paired so that both change in a single step. The Pair's
        // equality lets distinctUntilChanged skip states where neither changed.
        disposables += presenter.states.map { it.getCardNumberVisibility() to it.getExpirationAndCvvVisibility() }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            card_number.visibility = it.first
            last_four_expiry_cvv_container.visibility = it.second
        }

        // Each focus state focuses its field and puts the cursor after the existing text. A null
        // text counts as length 0.
        disposables += presenter.states.map { it.addCardState }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                CardField.CARD_NUMBER -> {
                    card_number.requestFocus()
                    card_number.setSelection(card_number.text?.length ?: 0)
                }
                CardField.CARD_LAST_FOUR -> {
                    card_last_four.requestFocus()
                    card_last_four.setSelection(card_last_four.text.length)
                }
                CardField.EXPIRATION_DATE -> {
                    expiration.requestFocus()
                    expiration.setSelection(expiration.text?.length ?: 0)
                }
                CardField.CVV -> {
                    cvv.requestFocus()
                    cvv.setSelection(cvv.text?.length ?: 0)
                }
            }
        }

        // A local helper shared by both error bindings below. Whichever error it shows, dismissing
        // the dialog sends a NoopEvent into uiEvents.
        fun showError(title: String, detail: String) {
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(detail)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener {
                        metaDataErrorDialogDismissedProcessor.onNext(NoopEvent)
                    }
                    .create().show()
        }

        // Unsupported card number: warn and clear the entered card once the dialog is dismissed
        disposables += presenter.states.distinctUntilChanged { vm: AddCardViewModel -> vm.cardNumber }.filter { it.getRawCardNumber().length > 6 && !it.toCard().matchesPartialCardNumber }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only raw numbers longer than six digits are checked. Six digits never trigger the
            // dialog, while a seventh digit that fails the partial match does. The dialog is keyed
            // to each distinct card number.
            AlertDialog.Builder(context)
                    .setTitle(R.string.error_alert_dialog_title)
                    .setMessage(R.string.add_card_support_mc_visa_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener {
                        // Sends an all-empty AutoFillCardInfo through the auto-fill path.
                        cardNumberAutoFillProcessor.onNext(AutoFillCardInfo())
                    }
                    .create().show()
        }

        // Keyed on the error value, so the same error is shown only once, until it changes. The
        // nulls removed by filter leave a nullable type behind, which is why the value is forced
        // here.
        disposables += presenter.states.distinctUntilChanged { vm: AddCardViewModel -> vm.cardMetaDataError }.filter { it.cardMetaDataError != null }.map { it.cardMetaDataError }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showError(it!!.title, it.detail)
        }

        disposables += presenter.states.distinctUntilChanged { vm: AddCardViewModel -> vm.addCardError }.filter { it.addCardError != null }.map { it.addCardError!! }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showError(it.title, it.detail)
        }
    }

    // Unregisters from the presenter and disposes the state bindings. A later reattach subscribes
    // them all again.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        disposables.clear()
    }

    // Emits on every field touch. It is not part of uiEvents and is only exposed for outside
    // subscribers.
    val hideKeyboardProcessor = PublishProcessor.create<Any>()

    // Each input source is mapped to its own event type, then merged in arrival order. The two
    // processors at the end of the merge are already events and pass through unchanged.
    override fun uiEvents(): Flowable<UiEvent> {

        val keyPadEvents = keypadView.keyEvents.map { it.toKeypadEvent() }

        // LATEST keeps only the newest click if clicks come faster than they are consumed. Each
        // click becomes a NextEvent, which adds the card.
        val buttonEvents = keypadView.button.clicks().toFlowable(BackpressureStrategy.LATEST).map { NextEvent }

        val autoFillCard = cardNumberAutoFillProcessor.map { AutoFillCardEvent(it) }

        val changeAddCardStateEvent = focusChangedProcessor.map { AddCardStateChanged(it) }

        val cardNumberSelectionEvents = card_number.cursorSelectionProcessor?.map { CardNumberSelectionChanged(it) }

        // Only the fact of a cursor move is reported here, not its position.
        val expirationSelectionEvents = expiration.cursorSelectionProcessor?.map { SelectionEndEvent }

        val cvvSelectionEvents = cvv.cursorSelectionProcessor?.map { CvvSelectionChanged(it) }

        val pasteCardNumberEvents = card_number.pasteTextProcessor?.map { PasteCardNumberEvent(it) }

        val pasteCvvEvents = cvv.pasteTextProcessor?.map { PasteCardNumberEvent(it) }

        return Flowable.mergeArray(
                keyPadEvents,
                buttonEvents,
                autoFillCard,
                changeAddCardStateEvent,
                cardNumberSelectionEvents,
                expirationSelectionEvents,
                cvvSelectionEvents,
                pasteCardNumberEvents,
                pasteCvvEvents,
                cardNumberFilledProcessor,
                metaDataErrorDialogDismissedProcessor
        )
    }

    // The layout is inflated first so the synthetic view references resolve. Injection comes next
    // so that presenter is set before the streamCard initializer below runs.
    init {
        LayoutInflater.from(context).inflate(R.layout.add_card_view, this)
        (context.activityComponent() as AddCardActivityComponent).injectView(this)

        // Each touch records which field state the user chose. Returning false lets the field
        // still handle the touch itself, such as placing the cursor.
        card_number.setOnTouchListener { _, _ ->
            focusChangedProcessor.onNext(CardField.CARD_NUMBER)
            hideKeyboardProcessor.onNext(Any())
            false
        }
        // Touching the last-four field maps to the CARD_NUMBER state.
        card_last_four.setOnTouchListener { _, _ ->
            focusChangedProcessor.onNext(CardField.CARD_NUMBER)
            hideKeyboardProcessor.onNext(Any())
            false
        }
        expiration.setOnTouchListener { _, _ ->
            focusChangedProcessor.onNext(CardField.EXPIRATION_DATE)
            hideKeyboardProcessor.onNext(Any())
            false
        }
        cvv.setOnTouchListener { _, _ ->
            focusChangedProcessor.onNext(CardField.CVV)
            hideKeyboardProcessor.onNext(Any())
            false
        }

        keypadView.decimalVisible = false
        keypadView.buttonText = context.getString(R.string.design_action_next)

        // A click does nothing when no scanCardClickListener is set.
        camera_icon.setOnClickListener {
            scanCardClickListener?.onScanCardClicked()
        }
    }

    // This initializer must stay below the init block, because presenter is only set there.
    // distinctUntilChanged depends on how Card defines equality.
    val streamCard: Flowable<Card> = presenter.states
            .map { it.toCard() }
            .distinctUntilChanged()

    // Emits once the card has been added.
    val streamCardAdded: Flowable<Boolean> = presenter.states
            .map { it.cardAdded }
            .filter { it }
            .take(1)

    interface ScanCardClickListener {
        fun onScanCardClicked()
    }

    // These processors are created after init has run. Init may only reference them inside
    // listeners that fire later, never while the view is being constructed.
    val cardNumberAutoFillProcessor = PublishProcessor.create<AutoFillCardInfo>()

    val focusChangedProcessor = PublishProcessor.create<CardField>()

    val cardNumberFilledProcessor = PublishProcessor.create<ResetEvent>()

    val metaDataErrorDialogDismissedProcessor = PublishProcessor.create<NoopEvent>()

    // The all-empty default is what the unsupported-card dialog sends to clear the entered card.
    data class AutoFillCardInfo(
            var cardNumber: String = "",
            var expiry: String = "",
            var cvv: String = ""
    )

}
