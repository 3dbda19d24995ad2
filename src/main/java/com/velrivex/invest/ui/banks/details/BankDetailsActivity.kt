/*
 * Shows one bank account or card and lets the user rename, verify, reconnect or delete it.
 * onCreate builds the component for the account id passed in the intent and prepares the two
 * dialogs. onStart attaches the view to the presenter and subscribes to presenter.states several
 * times, each stream picking one slice of BankDetailsUiModel through the small selector and filter
 * objects in this package. User actions flow back as UiEvents: uiEvents merges the delete,
 * error-dismissal and relink-start processors with reconnect clicks. onStop detaches the presenter
 * again.
 */
package com.velrivex.invest.ui.banks.details

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.banks.nickname.UpdateBankNicknameActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.banks.tickle.VerifyBankActivity
import com.jakewharton.rxbinding2.view.clicks
import timber.log.Timber
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class BankDetailsActivity : BaseActivity(), MviView<BankDetailsUiModel> {
    @Inject
    lateinit var presenter: BankDetailsPresenter

    /**
     * Built once in onCreate and shared by deletion and Plaid errors; its dismiss listener emits
     * DeletionErrorDismissed whichever error was on screen.
     */
    private lateinit var errorDialog: AlertDialog
    /**
     * Kept as a Builder so each delete click can set a fresh message and create a new dialog from
     * it.
     */
    private lateinit var confirmDeleteDialog: AlertDialog.Builder

    /**
     * These processors carry dialog callbacks and the relink launch into uiEvents; a
     * PublishProcessor stores nothing, so events sent while nothing subscribes are lost.
     */
    private val deleteEvents = PublishProcessor.create<DeleteBankAccountEvent>()
    private val deletionErrorDismissedEvents = PublishProcessor.create<DeletionErrorDismissed>()
    private val startRelink = PublishProcessor.create<RelinkStarted>()

    /**
     * Marker events with no payload, except RecurringOrdersLoaded, which carries a list of orders.
     */
    class RelinkClickedEvent : UiEvent
    class DeleteBankAccountEvent : UiEvent
    class DeletionErrorDismissed : UiEvent
    class RelinkStarted : UiEvent
    class RecurringOrdersLoaded(val recurringOrders: List<RecurringOrder>) : UiEvent

    override val screenName: String
        get() = "Bank Account Details"

    /**
     * Merges the four user-event sources into one stream; LATEST keeps only the newest reconnect
     * click if the consumer falls behind. It looks up the reconnect view, so it needs the layout
     * set in onCreate.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        val relinkClicks = findViewById<ConstraintLayout>(R.id.reconnect_container).clicks()
        return Flowable.merge(
                deleteEvents,
                deletionErrorDismissedEvents,
                relinkClicks.toFlowable(BackpressureStrategy.LATEST).map<UiEvent>(RelinkClickMapper),
                startRelink)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in getStartIntent; the id goes to the presenter
        // provider and to the nickname and verify screens.
        val bankAccountId = intent.getStringExtra("intent.extra.bank.account.id")
        // Builds this screen's component around the account id and attaches this activity to it
        // before the layout is set.
        graph = (BankDetailsComponentImpl.builder()
                .setAppComponent(appComponent())
                .setActivityModule(ActivityHolder(this))
                .setBankDetailsModule(BankDetailsPresenterProvider(bankAccountId))
                .build()
                .apply { attachActivity(this@BankDetailsActivity) })

        setContentView(R.layout.bank_details_activity)

        findViewById<Toolbar>(R.id.toolbar).setToolbar(NavigationIcon.BACK, onNavigationClicked = { finish() })

        findViewById<ConstraintLayout>(R.id.nickname_container).setOnClickListener {
            Timber.d("Bank Details Nickname clicked. Bank Account Id = '$bankAccountId'")
            startActivity(UpdateBankNicknameActivity.getStartIntent(this, bankAccountId))
        }

        findViewById<ConstraintLayout>(R.id.verify_container).setOnClickListener {
            startActivity(VerifyBankActivity.newIntent(this, bankAccountId))
        }

        // Any dismissal, the OK button included, reports DeletionErrorDismissed back through
        // uiEvents.
        errorDialog = AlertDialog.Builder(this)
                .setOnDismissListener {
                    Timber.i("Clicked on Dismiss dialog")
                    deletionErrorDismissedEvents.onNext(DeletionErrorDismissed())
                }
                .setPositiveButton(android.R.string.ok, null)
                .create()

        confirmDeleteDialog = AlertDialog.Builder(this)
                .setTitle(R.string.delete_confirmation_dialog_title)
                .setPositiveButton(R.string.design_action_remove) { _, _ ->
                    Timber.i("Clicked on Dialog removing bank button")
                    // Only the remove button emits a delete event; the cancel button just closes
                    // the dialog.
                    deleteEvents.onNext(DeleteBankAccountEvent())
                }
                .setNegativeButton(R.string.design_action_cancel, null)
    }

    override fun onStart() {
        super.onStart()
        // Attached before the state subscriptions below and detached again in onStop.
        presenter.attachView(this)

        // Reacts only when the busy flag flips; while busy the spinner shows and the delete and
        // reconnect rows are disabled, so they ignore taps.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(ProgressSelector)
                .map(LoadingSelector)
                .observeOn(mainThread())
                .subscribe {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = if (it) View.VISIBLE else View.GONE
                    findViewById<ConstraintLayout>(R.id.delete_container).isEnabled = !it
                    findViewById<ConstraintLayout>(R.id.reconnect_container).isEnabled = !it
                })

        // Shows a snackbar once per change of error text and skips empty text, so the sequence "",
        // "Timeout", "Timeout", "" produces exactly one snackbar.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(MessageSelector)
                .filter(NonEmptyMessageFilter)
                .observeOn(mainThread())
                .subscribe {
                    Snackbar.make(findViewById(android.R.id.content), it.error, Snackbar.LENGTH_SHORT)
                            .show()
                })

        // Redraws the header only when the account changes and is present; isCard switches the
        // title and icon between card and bank.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(BankAccountSelector)
                .filter(BankAccountPresentFilter)
                .map(BankAccountRequired)
                .observeOn(mainThread())
                .subscribe {
                    if (it.isCard) {
                        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.card_details_title)
                        findViewById<ImageView>(R.id.icon)
                                .setImageResource(R.drawable.ic_credit_card)
                    } else {
                        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.bank_details_title)
                        findViewById<ImageView>(R.id.icon)
                                .setImageResource(R.drawable.design_ic_bank_color_24dp)
                    }
                    findViewById<TextView>(R.id.account_description).text = it.description
                    findViewById<TextView>(R.id.nickname).apply {
                        // A null or blank nickname shows the placeholder label in light gray; a
                        // set nickname shows in charcoal.
                        if (it.nickname.isNullOrBlank()) {
                            text = resources.getString(R.string.account_nickname)
                            setTextColor(ContextCompat.getColor(context, R.color.design_gray_light_text))
                        } else {
                            text = it.nickname
                            setTextColor(ContextCompat.getColor(context, R.color.design_charcoal_gray))
                        }
                    }
                })

        // Shows the reconnect row only while a Plaid relink is required, touching the view only
        // when the flag changes.
        onStartDisposables.add(presenter.states
                .map(CanRelinkSelector)
                .distinctUntilChanged()
                .observeOn(mainThread())
                .subscribe { canRelink -> findViewById<ConstraintLayout>(R.id.reconnect_container).visibility = if (canRelink) View.VISIBLE else View.GONE })

        // Shows the verify row only while tickle verification is available, touching the view only
        // when the flag changes.
        onStartDisposables.add(presenter.states
                .map(CanVerifySelector)
                .distinctUntilChanged()
                .observeOn(mainThread())
                .subscribe { canVerifyTickle -> findViewById<ConstraintLayout>(R.id.verify_container).visibility = if (canVerifyTickle) View.VISIBLE else View.GONE })

        // The confirmation message depends on how many recurring orders use this account
        val deleteClicks = findViewById<ConstraintLayout>(R.id.delete_container).clicks()
        // withLatestFrom pairs each click with the newest state, so clicks before the first state
        // are dropped. No orders gives the plain message and one order gives the singular text.
        // Three orders give the plural text with "3" inserted.
        onStartDisposables.add(deleteClicks.toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(presenter.states, RecurringOrdersCombiner)
                .observeOn(mainThread())
                .subscribe {
                    if (it.isEmpty()) {
                        confirmDeleteDialog
                                .setMessage(getString(R.string.delete_confirmation_dialog_message))
                                .create()
                                .show()
                    } else {
                        val message = if (it.size == 1) {
                            getString(R.string.delete_confirmation_dialog_message_associated_recurring_order)
                        } else {
                            getString(R.string.delete_confirmation_dialog_message_associated_recurring_orders,
                                    it.size.toString())
                        }

                        confirmDeleteDialog
                                .setMessage(message)
                                .create()
                                .show()
                    }
                })

        // Leave the screen once the account has been deleted
        onStartDisposables.add(presenter.states
                .map(DeletedSelector)
                .filter(DeletedFilter)
                .take(1)
                .observeOn(mainThread())
                .subscribe { finish() })

        // No change check here, so every emitted state that carries a deletion error sets the
        // texts and calls show again.
        onStartDisposables.add(presenter.states
                .filter(ErrorPresentFilter)
                .map(DeletionErrorRequired)
                .observeOn(mainThread())
                .subscribe {
                    errorDialog.setTitle(it.title)
                    errorDialog.setMessage(it.detail)
                    errorDialog.show()
                })

        // Fires when the public token changes and both token and account are present, which the !!
        // unwraps below rely on. After launching the link screen it emits RelinkStarted back to
        // the presenter.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(PublicTokenSelector)
                .filter(LinkReadyFilter)
                .observeOn(mainThread())
                .subscribe {
                    startActivity(LinkBankActivity.getRelinkIntent(this, it.plaidPublicToken!!, it.bankAccount!!.id))
                    startRelink.onNext(RelinkStarted())
                })

        // Shows the shared error dialog once for each distinct Plaid public-key failure.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged(PlaidResultSelector)
                .filter(PlaidResultPresentFilter)
                .map(PlaidErrorSelector)
                .observeOn(mainThread())
                .subscribe {
                    errorDialog.setTitle(it.title)
                    errorDialog.setMessage(it.detail)
                    errorDialog.show()
                })
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart.
        presenter.detachView()
    }

    companion object {
        /**
         * Builds the intent that onCreate reads; the extra key must stay identical in both places.
         */
        fun getStartIntent(context: Context, bankAccountId: String): Intent {
            val intent = Intent(context, BankDetailsActivity::class.java)
            Timber.d("Bank Details Nickname getStarting. Bank Account Id = '$bankAccountId'")
            intent.putExtra("intent.extra.bank.account.id", bankAccountId)
            return intent
        }
    }
}
