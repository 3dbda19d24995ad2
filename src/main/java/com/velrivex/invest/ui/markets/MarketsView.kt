/*
 * Hosts the markets list screen by inflating its layout, getting its presenter by injection and,
 * while attached to a window, rendering the presenter's state stream into the list, the refresh
 * spinner and the date picker. User actions flow the other way through uiEvents, which merges item
 * clicks, date range picks and pull-to-refresh swipes into MarketsIntent values. Coin and
 * collection taps from the adapter open detail screens directly. Subscriptions exist only between
 * attach and detach, so presenter must be injected before the view is attached.
 */
package com.velrivex.invest.ui.markets

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.withModalAnimation
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.main.MainComponent
import com.velrivex.invest.ui.markets.details.MarketDetailActivity
import com.velrivex.invest.ui.markets.edit.MarketsEditActivity
import com.jakewharton.rxbinding2.support.v4.widget.refreshes

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor

import kotlinx.android.synthetic.main.market_view.view.*

import timber.log.Timber

class MarketsView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr),
    MviView<MarketsUiModel> {

  lateinit var presenter: MarketsListPresenter

  /**
   * Each item click pushes a placeholder value here, and as a BehaviorProcessor it also replays
   * the latest click to any new subscriber of uiEvents.
   */
  private val stateSubject = BehaviorProcessor.create<Any>()
  private val clickListener = View.OnClickListener { stateSubject.onNext(Any()) }
  private val adapter = MarketsAdapter(clickListener)
  private val disposables = CompositeDisposable()

  init {
    // Inflation must come before the synthetic view lookups below, and injection is what fills the
    // lateinit presenter.
    LayoutInflater.from(context).inflate(R.layout.market_view, this)
    (context.activityComponent() as MainComponent).inject(this)

    // Turning off change animations keeps updated rows from cross-fading when they are rebound.
    with(recycler_markets) {
      adapter = this@MarketsView.adapter
      layoutManager = LinearLayoutManager(context)
      (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
    refresh_layout.setColorSchemeColors(ContextCompat.getColor(context, R.color.primary_dark))
    toolbar.setToolbar(
        NavigationIcon.NO_ICON, context.getString(R.string.menu_markets),
        R.menu.menu_markets, { }) { itemId ->
      when (itemId) {
        // Only the edit action is consumed here; any other menu id returns false so it is left to
        // other handlers.
        R.id.action_edit -> {
          context.startActivity(MarketsEditActivity.newIntent(context))
          return@setToolbar true
        }
        else -> return@setToolbar false
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    presenter.attachView(this)
    // Only moves into a non-refreshing state stop the spinner. For example, isRefreshing values
    // true, true, false, false, true, false become true, false, true, false and then two resets.
    // The view never turns the spinner on, because the swipe gesture does that.
    disposables.add(presenter.states.distinctUntilChanged { vm -> vm.isRefreshing }
        .filter { !it.isRefreshing }.observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          refresh_layout.isRefreshing = false
        })
    // Colors are reapplied and the selection is reset only when the range differs from the
    // previous state's range.
    disposables.add(presenter.states.distinctUntilChanged { vm -> vm.range }
        .map { it.range }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          date_picker_markets.applyColors(
              ContextCompat.getColor(context, R.color.accent),
              ContextCompat.getColor(context, R.color.primary),
              ColorStateList.valueOf(
                  ContextCompat.getColor(
                      context, android.R.color.white
                  )))
          date_picker_markets.defaultSelection = it
        })
    disposables.add(presenter.states.map { it.showPercentChange }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { adapter.setShowPercentChange(it) })
    // distinctUntilChanged compares with equals, so an equal item list is not handed to the
    // adapter again.
    disposables.add(presenter.states.map { it.viewItems }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { adapter.setItems(it) }
    )
    // These taps navigate directly and produce no intent for the presenter.
    disposables.add(adapter.getClickBehavior()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          when (it) {
            is MarketsAdapter.MarketsItemClickEvent.CoinClicked -> {
              Timber.i("Markets - User tapped on Coin (code) = '${it.currency.code}'")
              Timber.i("Markets - User tapped on Coin (name) = '${it.currency.name}'")
              context.startActivity(
                  MarketDetailActivity.createIntent(context, it.currency.code)
              )
            }
            is MarketsAdapter.MarketsItemClickEvent.CollectionClicked -> {
              Timber.i("Markets - User tapped on Collection (id) = '${it.collection.collectionId}'")
              Timber.i("Markets - User tapped on Collection (name) = '${it.collection.displayName}'")
              Timber.i("Markets - User tapped on Collection (key) = '${it.collection.collectionKey}'")
              context.startActivity(
                  CollectionInterstitialActivity.createRecurringIntent(
                      context, it.collection.collectionId, false, false
                  ).withModalAnimation()
              )
            }
          }
          Unit
        })
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    presenter.detachView()
    // Unlike dispose, clear leaves the composite usable, so the next attach can add subscriptions
    // to it again.
    disposables.clear()
  }

  /**
   * Each call builds a new merged stream in which the three sources interleave in arrival order.
   */
  override fun uiEvents(): Flowable<UiEvent> {
    return Flowable.mergeArray(
        stateSubject.map { MarketsIntent.ViewClicked },

        date_picker_markets.selectionFlowable
            .map {
              Timber.i("Clicked on Date Range Picker ${it.getKey()}")
              MarketsIntent.OnDateRangeChanged(it)
            },

        refresh_layout.refreshes().toFlowable(BackpressureStrategy.DROP)
            .map { MarketsIntent.RefreshData }
    )
  }
}
