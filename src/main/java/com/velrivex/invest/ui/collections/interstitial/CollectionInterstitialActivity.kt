/*
 * Shows a collection's details and coin list before a purchase, then sends the user to the next
 * screen based on the launch extras and the presenter's state. onCreate reads the extras, picks a
 * RecurringOrderSource and builds the injection component that supplies the presenter. onStart
 * attaches the view and subscribes to presenter.states to record analytics, fill the list and
 * card, show a not-found error and handle button clicks. A user who is not signed in gets a
 * sign-in dialog, and the result comes back through onBackFromSignIn into uiEvents. handleState
 * then opens a guided buy, bank transfer, bank linking, recurring buy or plain buy screen.
 */
package com.velrivex.invest.ui.collections.interstitial

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.banks.banktransfer.BankTransferActivity
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.collections.CollectionBuyActivity
import com.velrivex.invest.ui.modal.SignInDialog
import com.velrivex.invest.ui.signin.SignInActivity
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.plusAssign
import kotlinx.android.synthetic.main.collection_allocation.*
import timber.log.Timber
import java.security.InvalidParameterException
import javax.inject.Inject

class CollectionInterstitialActivity : BaseActivity(), MviView<CollectionInterstitialViewModel> {

  object OnBackFromSignIn : UiEvent

  @Inject
  lateinit var presenter: CollectionInterstitialPresenter

  private val coinListAdapter = CurrencyAdapter()
  /**
   * A BehaviorProcessor passes its latest value to each new subscriber, so a sign-in result still
   * reaches uiEvents subscribers that attach after it arrived.
   */
  private val onBackFromSignIn: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
  private var fromBuyCollectionActivity = false
  private var recurringBuy = false
  private var starterCollectionKey: String? = null
  private lateinit var source: RecurringOrderSource
  private lateinit var dialog: AlertDialog

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    fromBuyCollectionActivity = intent.getBooleanExtra(FROM_BUY_COLLECTION, false)
    recurringBuy = intent.getBooleanExtra(RECURRING_BUY, false)

    starterCollectionKey = intent.getStringExtra(STARTER_COLLECTION_KEY_EXTRA)

    // The starter key takes precedence over the recurring flag: a non-blank key with recurringBuy
    // true still yields PORTFOLIO_PROMO.
    source = if(!starterCollectionKey.isNullOrBlank())
      RecurringOrderSource.PORTFOLIO_PROMO
    else if(recurringBuy)
      RecurringOrderSource.SETTINGS
    else RecurringOrderSource.MARKETS

    val collectionId = intent.getStringExtra(COLLECTION_ID_EXTRA)

    Timber.d("Interstitial OnCreate. Starter Collection Key = '$starterCollectionKey'")
    Timber.d("Interstitial OnCreate. Collection Id = '$collectionId'")

    // check throws IllegalStateException when both the key and the id are null or blank. Each
    // companion factory supplies one of them.
    check((!starterCollectionKey.isNullOrBlank() || !collectionId.isNullOrBlank()))

    val injector = CollectionInterstitialComponent.builder()
        .setAppComponent(appComponent())
        .appModule(ActivityHolder(this))
        .setModule(CollectionInterstitialPresenterProvider(collectionId, starterCollectionKey))
        .build()
    injector.inject(this)
    // Stores the component in the base class's graph field so other code can reach it.
    graph = injector

    setContentView(R.layout.collection_allocation)

    close_icon.setOnClickListener { finish() }

    coin_list.apply {
      adapter = coinListAdapter
      layoutManager = LinearLayoutManager(context)
    }

    // The OK button has no listener of its own. Any dismissal finishes the activity, so the
    // not-found error ends the screen.
    dialog = AlertDialog.Builder(this)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { finish() }
        .create()
  }

  override fun onStart() {
    super.onStart()
    presenter.attachView(this)

    // Records one screen view per distinct collection that has a key. The mapped key itself is not
    // used by the subscriber.
    onStartDisposables += presenter.states
        .distinctUntilChanged { vm -> vm.collection }
        .filter { it.collection?.collectionKey != null }
        .map { it.collection!!.collectionKey }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          analyticsManager.track(ScreenViewedEvent("Collection Info")) }


    // The purchase button is enabled only here, once a non-null item list has arrived, which ties
    // clicks to a loaded list.
    onStartDisposables += presenter.states
        .distinctUntilChanged { vm -> vm.items }
        .filter { it.items != null }
        .map { it.items!! }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          coinListAdapter.items = it
          button.isEnabled = true
          progress.visibility = View.GONE
        }

      // Uses Pair equality so the card is redrawn only when the collection or the currency
      // actually changes.
      onStartDisposables += presenter.states
        .filter { it.collection != null && it.appCurrency != null }
        .map { Pair(it.collection!!, it.appCurrency!!) }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { (collection, currency) ->
          card.visibility = View.VISIBLE
          collection_name.text = collection.displayName
          minimum.text = MoneyFormatter.formatAmountText(collection.minimum.amount.toString(), currency)
          instructions.text = collection.description

          collection_icon.setCollectionIcon(collection = collection)

        }
    val clicks = button.clicks()
    // withLatestFrom drops any click made before a state with a collection has been emitted.
    // LATEST keeps only the newest pending click.
    onStartDisposables += clicks.toFlowable(BackpressureStrategy.LATEST)
        .withLatestFrom(
            presenter.states.filter { it.collection != null },
            BiFunction<Unit, CollectionInterstitialViewModel, CollectionInterstitialViewModel> { _, vm -> vm }
        )
        .subscribe { vm ->
          if (vm.isLoggedIn) {
            handleState(vm)
          } else {
            SignInDialog(this, SignInRedirectIntent(BACK_FROM_SIGN_IN,
                SignInActivity.createRedirectIntent(this))).show()
          }
        }

    // Sends the user onward automatically after sign-in when the presenter flags
    // redirectAfterLogin. take(1) limits this to once per onStart subscription.
    onStartDisposables += presenter.states
        .filter { it.collection != null && it.redirectAfterLogin == true && it.isLoggedIn }
        .take(1)
        .subscribe { handleState(it) }

    onStartDisposables += presenter.states
        .distinctUntilChanged { vm -> vm.collectionNotFound }
        .filter { it.collectionNotFound == true }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          card.visibility = View.GONE

          val title = getString(R.string.error_alert_dialog_title)
          val message = getString(R.string.collection_not_found)

          dialog.setTitle(title)
          dialog.setMessage(message)

          dialog.show()

          // Sets the same finishing listener that onCreate already set on the dialog.
          dialog.setOnDismissListener { finish() }
        }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only successful results are handled. A cancelled sign-in, purchase or bank link leaves this
    // screen open.
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        BACK_FROM_SIGN_IN -> onBackFromSignIn.onNext(true)
        CollectionInterstitialActivity.REQUEST_BUY_SCREEN_AFTER_RECURRING -> {
          // Only a result carrying SUCCESS_BUY true closes this screen and passes the success on
          // to its caller.
          if(data != null && data.getBooleanExtra(SUCCESS_BUY, false)) {
            setResult(Activity.RESULT_OK, Intent().putExtra(SUCCESS_BUY, true))
            finish()
          }
        }
        // Once a bank account is linked, the starter flow continues to bank transfer, just as it
        // does in handleState when an account already exists.
        REQUEST_OPEN_LINK_BANK -> {
          startActivity(BankTransferActivity.starterCollectionIntent(this))
          finish()
        }
      }
    }
  }

  override fun onStop() {
    super.onStop()
    presenter.detachView()
  }

  /**
   * Every emission, whatever its value, becomes the single OnBackFromSignIn event.
   */
  override fun uiEvents(): Flowable<UiEvent> = onBackFromSignIn
      .map { OnBackFromSignIn }


  /**
   * Branches run in order: starter flow, then recurring, then plain buy, then close. For example,
   * a starter key with zero balance and no bank account opens LinkBankActivity for a result and
   * keeps this screen open. Throws InvalidParameterException when the collection has no id.
   */
  private fun handleState(vm: CollectionInterstitialViewModel) {

    val collectionId = vm.collection?.collectionId
        ?: throw InvalidParameterException("Collection ID cannot be null")

    if(!starterCollectionKey.isNullOrBlank()) {

      // A positive balance takes priority and starts a guided buy, passing the balance amount as a
      // string.
      if (vm.balance?.balance?.isGreaterThanZero == true) {
        startActivity(CollectionBuyActivity
            .createGuidedIntent(this, collectionId, amount = vm.balance!!.balance.amount.toString()))
        finish()
        return
      }

      if (vm.hasBankAccount)  {
        startActivity(BankTransferActivity.starterCollectionIntent(this))
        finish()
      } else {
        startActivityForResult(LinkBankActivity.getStartIntent(this), REQUEST_OPEN_LINK_BANK)
      }
    } else if (!fromBuyCollectionActivity && recurringBuy) {
      // Opens the buy screen for a result so that a successful recurring purchase can be forwarded
      // from onActivityResult.
      startActivityForResult(
          CollectionBuyActivity.getStartIntent(this, collectionId, recurringBuy, source),
          REQUEST_BUY_SCREEN_AFTER_RECURRING
      )
    } else if (!fromBuyCollectionActivity && !recurringBuy) {
      startActivity(CollectionBuyActivity.getStartIntent(this, collectionId))
      finish()
    } else {
      // When launched from the buy flow, the screen only closes and leaves navigation to whatever
      // started it.
      finish()
    }
  }

  companion object {
    private const val FROM_BUY_COLLECTION = "from_buy_collection_activity"
    private const val RECURRING_BUY = "recurringBuy"
    private const val COLLECTION_ID_EXTRA = "collection_id_extra"
    private const val STARTER_COLLECTION_KEY_EXTRA = "starter_collection_key_extra"
    private const val SUCCESS_BUY = "success_buy"
    /**
     * The request codes are distinct so onActivityResult can tell the results apart.
     * REQUEST_OPEN_LINK_BANK is public.
     */
    private const val BACK_FROM_SIGN_IN = 125
    private const val REQUEST_BUY_SCREEN_AFTER_RECURRING = 123
    const val REQUEST_OPEN_LINK_BANK = 124

    fun createIntent(
        context: Context,
        collectionId: String,
        fromBuyCollection: Boolean): Intent {
      Timber.d("Build intent for Intertistial. CollectionId = '$collectionId'")
      return Intent(context, CollectionInterstitialActivity::class.java)
          .putExtra(FROM_BUY_COLLECTION, fromBuyCollection)
          .putExtra(COLLECTION_ID_EXTRA, collectionId)
    }
    /**
     * Adds the recurring flag on top of the extras set by createIntent.
     */
    fun createRecurringIntent(
        context: Context,
        collectionId: String,
        fromBuyCollection: Boolean,
        isRecurring: Boolean): Intent {
      Timber.d("Build Recurring intent for Intertistial. CollectionId = '$collectionId'")
      return createIntent(context, collectionId, fromBuyCollection)
          .putExtra(RECURRING_BUY, isRecurring)
    }

    /**
     * Sets only the key, so both flags read false in onCreate and the source becomes
     * PORTFOLIO_PROMO.
     */
    fun createStarterIntent(context: Context, collectionKey: String): Intent {
      Timber.d("Build intent for Intertistial. Starter Collection Key = '$collectionKey'")
      return Intent(context, CollectionInterstitialActivity::class.java)
          .putExtra(STARTER_COLLECTION_KEY_EXTRA, collectionKey)
    }
  }

  /**
   * Analytics is switched off for the base class here, and the screen view is tracked by hand in
   * onStart instead.
   */
  override val screenName: String? = null

  override val isAnalyticsEnabled: Boolean = false
  override val isPushEnabled: Boolean = false

}
