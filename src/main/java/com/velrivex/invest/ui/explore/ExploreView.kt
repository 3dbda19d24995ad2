/*
 * Shows the explore feed list inside a swipe-to-refresh layout and draws ExploreViewModel states
 * from the injected presenter. On attach the view binds to the presenter and subscribes to its
 * states. These subscriptions drive placeholder cards on first load, real cards, the not-found
 * panel, the refresh spinner and refresh analytics. A further subscription opens links that the
 * adapter pushes into linkSubject. Detaching drops all of them. Swipe gestures reach the presenter
 * as RefreshEvent values through uiEvents.
 */
package com.velrivex.invest.ui.explore

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.activityComponent
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ExploreFeedRefreshedEvent
import com.velrivex.invest.domain.feed.DefaultCard
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.DeepLinkHandler
import com.velrivex.invest.ui.main.MainComponent
import com.velrivex.invest.ui.modal.SignInDialog
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class ExploreView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MviView<ExploreViewModel> {

    @Inject lateinit var presenter: ExplorePresenter
    @Inject lateinit var analyticsManager: AnalyticsManager

    private val disposables = CompositeDisposable()
    /**
     * Shared with ExploreAdapter, which emits URLs into it. The view consumes them while it is
     * attached.
     */
    private val linkSubject = PublishProcessor.create<String>()
    val feedAdapter: ExploreAdapter

    init {
        (context.activityComponent() as MainComponent).inject(this)
        inflate(context, R.layout.explore_view, this)

        feedAdapter = ExploreAdapter(linkSubject, analyticsManager)

        val recyclerView = findViewById<RecyclerView>(ViewIds.id.recycler_explore)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = feedAdapter

        // The not-found panel's button stays hidden for as long as this view exists.
        var button = findViewById<View>(ViewIds.id.article_not_found_container).findViewById<Button>(R.id.button)
        button.visibility = View.GONE

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.id.refresh_layout)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.primary_dark))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // Placeholder cards while the feed is loading for the first time
        disposables.add(presenter.states
                .filter { it.isLoading && !it.isRefreshing}
                .map {
                    // The lambda parameter named context is the new list. The range 0..5 is
                    // inclusive, so it holds six placeholder cards.
                    ArrayList<DefaultCard>().also { context ->
                        (0..5).forEach { _ -> context.add(DefaultCard()) }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ feedAdapter.setItems(it!!) }))

        // Only settled states pass. The (cards, isRefreshing) key keeps a state that changes only
        // isSignedIn from resetting the same list. Error states carry null cards and are dropped
        // by the next filter.
        disposables.add(presenter.states
                .filter { !it.isLoading }
                .distinctUntilChanged { it: ExploreViewModel -> Pair(it.cards, it.isRefreshing) }
                .filter { it.cards != null }
                .map { it.cards }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ feedAdapter.setItems(it!!) }))


        // onBackpressureLatest keeps only the newest pending link when taps outpace the chain.
        // withLatestFrom pairs each link with the latest isSignedIn and drops links that arrive
        // before any state has been emitted.
        disposables.add(linkSubject
                .onBackpressureLatest()
                .withLatestFrom(presenter.states, BiFunction {
                    url, model -> Pair(url, model.isSignedIn)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (link, isSignedIn) ->
                    if (DeepLinkHandler.openLink(context, link, context.appComponent(), isSignedIn, analyticsManager)) {
                        // Runs only when openLink returns true.
                        SignInDialog(context).show()
                    }
                })
        // Mapped to a Boolean and de-duplicated, so the panels switch only when the error status
        // changes. On error the adapter is emptied and the not-found panel replaces the list.
        disposables.add(presenter.states
                .map { it.fetchError == null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { noFetchError ->
                    if (noFetchError) {
                        val recyclerView = findViewById<RecyclerView>(ViewIds.id.recycler_explore)
                        recyclerView.visibility = View.VISIBLE

                        val headerTitleContainer = findViewById<View>(ViewIds.id.article_not_found_container)
                        headerTitleContainer.visibility = View.GONE
                    } else {
                        feedAdapter.setItems(emptyList())

                        val recyclerView = findViewById<RecyclerView>(ViewIds.id.recycler_explore)
                        recyclerView.visibility = View.GONE

                        val headerTitleContainer = findViewById<View>(ViewIds.id.article_not_found_container)
                        headerTitleContainer.visibility = View.VISIBLE
                    }
                })
        // Runs on every non-refreshing state, not only on changes, so the spinner is always reset
        // after a Success or Error.
        disposables.add(presenter.states
                .filter { !it.isRefreshing }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    findViewById<SwipeRefreshLayout>(ViewIds.id.refresh_layout).isRefreshing = false
                })
        // Fires once for each change into the refreshing state, not once for each state emitted
        // during it.
        disposables.add(presenter.states
                .distinctUntilChanged { it: ExploreViewModel -> it.isRefreshing }
                .filter { it.isRefreshing }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ analyticsManager.track(ExploreFeedRefreshedEvent) }))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        // clear rather than dispose keeps the CompositeDisposable usable, so the next
        // onAttachedToWindow can add to it again.
        disposables.clear()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // Each pull gesture becomes the RefreshEvent singleton. LATEST keeps only the newest
        // gesture under backpressure.
        return RxSwipeRefreshLayout.refreshes(findViewById<SwipeRefreshLayout>(ViewIds.id.refresh_layout))
                .toFlowable(BackpressureStrategy.LATEST)
                .map { ExplorePresenter.RefreshEvent as UiEvent }
    }

}
