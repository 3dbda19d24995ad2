/*
 * Lets the user pick a coin or collection as the target of a recurring buy, showing market rows
 * through MarketsAdapter driven by SelectCoinPresenter in an MVI loop. onCreate builds the
 * dependency graph and the list, onStart attaches the view and subscribes to slices of
 * presenter.states and to adapter clicks, and onStop detaches it. Row clicks and date range picks
 * flow back to the presenter through uiEvents. A tap starts the buy or collection flow with
 * request code 111, passing along the source extra given to createIntent, and a result flagged
 * success_buy closes this screen.
 */
package com.velrivex.invest.ui.recurring

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.Toolbar
import android.view.View

import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.withPushAnimation
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.DatePickerContainer
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.collections.interstitial.CollectionInterstitialActivity
import com.velrivex.invest.ui.markets.MarketsAdapter
import com.velrivex.invest.ui.markets.MarketsUiModel

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor

import java.io.Serializable

import javax.inject.Inject

class SelectCoinActivity : BaseActivity(), MviView<MarketsUiModel> {

    /**
     * Declared lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException; onStart reads it.
     */
    @Inject
    lateinit var presenter: SelectCoinPresenter

    /**
     * PublishProcessor delivers only to current subscribers, so clicks made while nothing is
     * subscribed to uiEvents are dropped.
     */
    private val switchChangeSubject = PublishProcessor.create<SelectCoinEvent.IdleEvent>()
    private val onClickListener = View.OnClickListener {
        switchChangeSubject.onNext(SelectCoinEvent.IdleEvent)
    }
    private val adapter = MarketsAdapter(onClickListener)

    override val screenName = "RB - Select Coin"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds this screen's component with SelectCoinPresenterFactory as the recurring module
        // and hands the activity to onCoinSelected before the graph is stored.
        val graph = RecurringComponentImpl.builder()
            .appComponent(appComponent())
            .activityHolder(ActivityHolder(this))
            .recurringModule(SelectCoinPresenterFactory())
            .build()
            .apply { onCoinSelected(this@SelectCoinActivity) }

        this.graph = graph
        setContentView(R.layout.select_coin_activity)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setToolbar(NavigationIcon.CLOSE, getString(R.string.select_a_coin_title), onNavigationClicked = { finish() })
        // mutate gives this toolbar its own copy of the icon drawable, so the tint does not spread
        // to other users of the same resource.
        toolbar.navigationIcon?.apply {
            mutate()
            setTint(ContextCompat.getColor(this@SelectCoinActivity, R.color.design_purple_dark))
        }

        // Change animations are switched off so rows updated in place redraw without the default
        // cross-fade.
        findViewById<RecyclerView>(ViewIds.recycler_markets).apply {
            adapter = this@SelectCoinActivity.adapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // Keyed on range, so the picker's colors and default selection are reapplied only when the
        // range changes, not on every state emission.
        onStartDisposables.add(presenter.states
            .distinctUntilChanged { vm: MarketsUiModel -> vm.range }
            .map { it.range }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                findViewById<DatePickerContainer>(ViewIds.date_picker_markets).applyColors(
                    backgroundColor = ContextCompat.getColor(this, R.color.accent),
                    tabColor = ContextCompat.getColor(this, R.color.primary),
                    tabTextColorStateList = ColorStateList.valueOf(ContextCompat.getColor(this, android.R.color.white))
                )
                findViewById<DatePickerContainer>(ViewIds.date_picker_markets).defaultSelection = it
            }
        )

        // Each slice is filtered with distinctUntilChanged, so the adapter is only told when that
        // value differs from the previous one.
        onStartDisposables.add(presenter.states.map { it.viewItems }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adapter.setItems(it)
            })

        onStartDisposables.add(presenter.states.map { it.showPercentChange }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adapter.setShowPercentChange(it)
            }
        )

        onStartDisposables.add(adapter.getClickBehavior()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Both branches use request code 111, which onActivityResult checks; the source
                // extra is cast as nullable, so a missing extra passes null.
                when (it) {
                    is MarketsAdapter.MarketsItemClickEvent.CoinClicked -> {
                        startActivityForResult(
                            BuyActivity.buildRecurringBuyIntent(
                                this,
                                it.currency.code,
                                true,
                                source = intent?.getSerializableExtra("recurringBuySource") as RecurringOrderSource?
                            ),
                            111
                        )
                    }
                    is MarketsAdapter.MarketsItemClickEvent.CollectionClicked -> {
                        startActivityForResult(
                            CollectionInterstitialActivity.createRecurringIntent(
                                this,
                                it.collection.collectionId,
                                fromBuyCollection = false,
                                isRecurring = true
                            ).withPushAnimation()
                        , 111)
                    }
                }
            }
        )
    }

    /**
     * Detaching here pairs with attachView in onStart, so the view stays attached only while the
     * activity is started.
     */
    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * The click stream is mapped only to widen its type to UiEvent; each date range pick is logged
     * and turned into OnDateRangeChanged.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.merge<UiEvent>(
            switchChangeSubject.map { it },
            findViewById<DatePickerContainer>(ViewIds.date_picker_markets)
                .selectionFlowable
                .map {
                    timber.log.Timber.i("Clicked on Date Range Picker " + it.name)
                    SelectCoinEvent.OnDateRangeChanged(it)
                }
        )
    }

    /**
     * Cancelled results, other request codes, or a missing or false flag leave the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Close this screen once a buy started from here has succeeded
        if (resultCode == Activity.RESULT_OK && requestCode == 111 && data != null &&
            data.getBooleanExtra("success_buy", false)) {
            finish()
        }
    }

    companion object {
        /**
         * Stores the source as a Serializable extra under the key that onStart reads back when
         * launching the buy flow.
         */
        fun createIntent(
            context: Context,
            source: RecurringOrderSource
        ): Intent {
            return Intent(context, SelectCoinActivity::class.java)
                .putExtra("recurringBuySource", source as Serializable)
        }
    }
}
