/*
 * Shows a list of coins from the store's state stream and lets the user open one coin's details or
 * close the screen. onCreate builds the DI component, injects the store and preferences, and wires
 * the adapter and views. onStart attaches the view and subscribes to the states. Each state is
 * reduced to its currency list, repeats are dropped, empty lists are filtered out, and the rest
 * are delivered on the main thread. Each delivery fills the adapter, saves the coins as viewed,
 * hides the progress bar and sets a plural message. onStop detaches from the store.
 */
package com.velrivex.invest.ui.meetthenewcoins

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.NewCoinsSplashCoinClickedEvent
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.meetthenewcoins.MeetTheNewCoinsStore as MeetTheNewCoinsPresenter
import com.velrivex.invest.ui.meetthenewcoins.MeetTheNewCoinsViewModel as MeetTheNewCoinsState
import com.velrivex.invest.ui.markets.details.MarketDetailActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import javax.inject.Inject

internal class MeetTheNewCoinsActivity : BaseActivity(), MviView<MeetTheNewCoinsState> {

    internal companion object {}

    @Inject
    internal lateinit var presenter: MeetTheNewCoinsPresenter

    @Inject
    internal lateinit var preferenceManager: AppPreferencesRepository

    /**
     * Set in onCreate; the subscriber in onStart writes to it, so it must exist by then.
     */
    private lateinit var meetTheNewCoinsAdapter: MeetTheNewCoinsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must finish before presenter or preferenceManager is read, and onStart uses
        // both.
        MeetTheNewCoinsComponent
                .builder()
                .appComponent((appComponent()))
                .appModule(ActivityHolder(this))
                .module(PresenterModule())
                .build()
                .apply {
                    inject(this@MeetTheNewCoinsActivity)
                    // Keeps the built component in the base activity's graph property.
                    graph = this
                }

        setContentView(R.layout.meet_the_new_coins)

        meetTheNewCoinsAdapter = MeetTheNewCoinsAdapter(this).apply {
            listener = object : MeetTheNewCoinsAdapter.OnCoinClickListener {
                override fun onCoinClicked(currency: Currency2) {
                    // Tracks the click, opens details for the coin's code, then finishes so this
                    // screen is not returned to with Back.
                    analyticsManager.track(NewCoinsSplashCoinClickedEvent())
                    startActivity(MarketDetailActivity.createIntent(this@MeetTheNewCoinsActivity, currency.code))
                    finish()
                }
            }
        }

        findViewById<RecyclerView>(ViewIds.recycler_coins).apply {
            adapter = meetTheNewCoinsAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // The button only closes the screen.
        findViewById<Button>(ViewIds.button).setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // distinctUntilChanged compares lists by equals, so a state whose currency list equals the
        // previous one causes no redraw or save.
        onStartDisposables.add(presenter.states
                .map(CoinListMapper)
                .distinctUntilChanged()
                .filter(NonEmptyCoinListFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { coins ->
                    meetTheNewCoinsAdapter.coins = coins
                    // Runs once for each distinct non-empty list, so the saved record follows the
                    // latest delivered list.
                    preferenceManager.saveNewCoinsViewed(coins)
                    findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
                    findViewById<TextView>(ViewIds.text_message).apply {
                        // Quantity picks the locale's plural form; e.g. 3 coins select the form
                        // for 3 and pass "3" as the format argument.
                        text = resources.getQuantityString(R.plurals.meet_the_new_coins_text, coins.size, coins.size.toString())
                    }
                })
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Emits nothing and never completes, so this view sends no UI events to the store.
     */
    override fun uiEvents(): Flowable<UiEvent> =
        Flowable.never<UiEvent>()
    override val screenName: String
        get() = "New Coins SplashScreen"

    /**
     * Reduces each state to its currency list for the stream in onStart.
     */
    private object CoinListMapper : Function<MeetTheNewCoinsState, List<Currency2>> {
        override fun apply(state: MeetTheNewCoinsState) = state.currencies
    }

    /**
     * Drops empty lists, so the progress bar stays visible until a non-empty list arrives.
     */
    private object NonEmptyCoinListFilter : Predicate<List<Currency2>> {
        override fun test(coins: List<Currency2>) = coins.isNotEmpty()
    }
}
