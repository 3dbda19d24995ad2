/*
 * Shows the detail screen for one currency, identified by the currencyCode extra that the
 * companion's intent builders set. onCreate reads that code, builds the screen's injection graph
 * to supply the presenter, tracks widget or shortcut launches and installs a section adapter on
 * the list. Between onStart and onStop the view is attached to the presenter. Three subscriptions
 * turn its state stream into the toolbar title, the list sections and a rating prompt, while
 * uiEvents sends rating-dialog signals back the other way.
 */
package com.velrivex.invest.ui.markets.details

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.ShortcutClickedEvent
import com.velrivex.invest.domain.analytics.WidgetTappedEvent
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.markets.MarketsState
import com.velrivex.invest.ui.portfolio.rating.RatingDialog
import com.velrivex.invest.withModalAnimation
import com.velrivex.invest.withPushAnimation
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.processors.PublishProcessor
import kotlinx.android.synthetic.main.market_detail_activity.*

class MarketDetailActivity : BaseActivity(), MviView<MarketDetailViewState> {

    companion object ActivityLauncher {
        fun createIntent(context: Context, currencyCode: String): Intent =
            Intent(context, MarketDetailActivity::class.java).withPushAnimation()
                .putExtra("currencyCode", currencyCode)

        /**
         * Unlike the other builders, this one adds no push animation. The shortcut flag is what
         * onCreate checks before reporting shortcut use.
         */
        fun createShortcutIntent(context: Context, currencyCode: String): Intent =
            Intent(context, MarketDetailActivity::class.java)
                .putExtra("currencyCode", currencyCode)
                .putExtra("shortcut", true)

        fun createWidgetIntent(context: Context, currencyCode: String): Intent {
            return Intent(context, MarketDetailActivity::class.java).withPushAnimation()
                .putExtra("currencyCode", currencyCode)
                .putExtra("fromWidget", true)
                .withModalAnimation()
        }
    }

    override val screenName: String
        get() = "Currency Detail"
    private var currencyCode: String? = null
    private var ratingShown: Boolean = false
    lateinit var presenter: MarketDetailViewModel
    private lateinit var adapter: MarketDetailAdapter
    lateinit var settings: MoneyDisplayMapper
    // Carries a signal each time the rating prompt is shown; uiEvents exposes it to the presenter.
    private val ratingDialogViewed = PublishProcessor.create<MarketsState.Empty>()

    override val isAnalyticsEnabled: Boolean get() {
        return ratingShown
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra throws IllegalStateException, so every later use of currencyCode can
        // treat it as non-null.
        currencyCode = intent.getStringExtra("currencyCode")
            ?: error("Required value was null.")

        // Injection must finish here, before onStart, because presenter is lateinit and onStart
        // reads it.
        MarketDetailComponentImpl.builder()
            .appComponent(appComponent())
            .activityHolder(ActivityHolder(this, currencyCode))
            .marketDetailModule(MarketDetailModule())
            .build().apply {
                inject(this@MarketDetailActivity)
                graph = this
            }

        setContentView(R.layout.market_detail_activity)

        if (intent != null && intent.getBooleanExtra("fromWidget", false)) {
            analyticsManager.track(WidgetTappedEvent(currencyCode))
        }

        if (intent.hasExtra("shortcut") && intent.getBooleanExtra("shortcut", false)) {
            // ShortcutManager exists only from API 25 (N_MR1), so older devices skip the usage
            // report but still record the analytics event.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                getSystemService(ShortcutManager::class.java)
                    ?.reportShortcutUsed(currencyCode)
            }

            analyticsManager.track(ShortcutClickedEvent(screenName, currencyCode!!))
        }

        toolbar.setToolbar(NavigationIcon.BACK, onNavigationClicked = {
            finish()
        })

        adapter = MarketDetailAdapter()

        recycler_market_detail.layoutManager = LinearLayoutManager(this)
        recycler_market_detail.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        onStartDisposables.add(presenter.states
            .filter { it.currency != null }
            .map { it.currency!! }
            .observeOn(mainThread())
            .subscribe { currency ->
                toolbar.title = currency.name
            })

        // distinctUntilChanged compares the whole Triple, so the adapter rebuilds its sections
        // only when the currency or either flag changes, not on every state emission.
        onStartDisposables.add(presenter.states
            .filter { it.currency != null }
            .map {
                Triple(
                    it.currency!!,
                    it.showTransactions,
                    it.showUpcomingTransactions
                )
            }
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe { (currency, showTransactions, showUpcoming) ->
                adapter.updateSections(currency, showTransactions, showUpcoming)
            })

        // Mapping to isLoading, dropping repeats and keeping only true fires once per change from
        // not loading to loading. For example, the sequence false, true, true, false, true shows
        // the prompt twice.
        onStartDisposables.add(presenter.states
            .map { it.isLoading }
            .distinctUntilChanged()
            .filter { it }
            .observeOn(mainThread())
            .subscribe {
                //show app rating prompt
                RatingDialog(this).show()
                ratingDialogViewed.onNext(MarketsState.Empty)
            })
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart, so the presenter holds the view only while the screen
        // is started.
        presenter.detachView()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // The map only widens the element type; it compiles because MarketsState.Empty is a
        // UiEvent.
        return ratingDialogViewed.map<UiEvent> { it }
    }
}
