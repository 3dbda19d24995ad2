/*
 * Shows what the customer holds of one market currency, with buy and sell buttons, driven by
 * MarketAssetsPresenter states. Injection runs in init, so presenter and formatter are set before
 * the view can attach. On attach the view registers with the presenter and renders every state
 * that has a currency on the main thread. On detach it drops that subscription before detaching
 * from the presenter. Each state rebinds both button labels and listeners, and decides which
 * balance, cost and return lines are visible.
 */
package com.velrivex.invest.ui.markets.details.assets

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.buy.BuyActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.android.synthetic.main.market_assets_view.view.*

/**
 * First section of a market's details screen: what the customer holds of the currency, and the
 * buttons that buy or sell it.
 */
class AssetsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MviView<MarketAssetsViewModel> {

    @Inject
    lateinit var presenter: MarketAssetsPresenter

    @Inject
    lateinit var formatter: MoneyDisplayMapper

    private val disposables = CompositeDisposable()

    init {
        inflate(context, R.layout.market_assets_view, this)

        // Builds the component from the activity's graph and injects this view; the lateinit
        // fields would throw on first use in onAttachedToWindow if this step were skipped.
        QuoteComponent.builder()
            .setAppComponent(context.activityComponent())
            .setQuoteModule(PresenterFactory())
            .build()
            .handle(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        // The filter drops states without a currency, which is what makes the !! below hold.
        disposables.add(presenter.states
            .filter { it.currency != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { vm ->
                val currency = vm.currency!!
                button_assets_buy.text = context.getString(R.string.buy_activity_form_buttom_buy, currency.name)
                button_assets_sell.text = context.getString(R.string.buy_activity_form_buttom_sell, currency.name)
                // Listeners are replaced on every state, so a click always uses the latest
                // currency code.
                button_assets_buy.setOnClickListener {
                    context.startActivity(BuyActivity.buildRecurringBuyIntent(context, currency.code, source = RecurringOrderSource.CURRENCY_DETAILS))
                }
                button_assets_sell.setOnClickListener {
                    context.startActivity(BuyActivity.buildSellIntent(context, currency.code))
                }

                // Holdings show only for a signed-in customer; selling needs a balance above zero.
                val holds = vm.isFullySignedIn && !vm.allocation.isNullAllocation &&
                        vm.allocation.balance.amount > BigDecimal.ZERO
                // Example: a signed-in customer whose allocation balance is 0 sees the balance
                // line but no sell button.
                button_assets_sell.visibility = if (holds) View.VISIBLE else View.GONE
                text_assets_balance.visibility = if (vm.isFullySignedIn) View.VISIBLE else View.GONE
                text_assets_balance.text = MoneyFormatter.formatMoney(vm.allocation.balance, currency)

                val baseCurrency = vm.baseCurrency
                val costBase = vm.costBase
                text_assets_average_cost.visibility = if (holds && costBase != null && baseCurrency != null) View.VISIBLE else View.GONE
                // The text is filled whenever cost data exist, even while holds keeps the line
                // hidden.
                if (costBase != null && baseCurrency != null) {
                    text_assets_average_cost.text = MoneyFormatter.formatMoney(costBase.averagePaid, baseCurrency)
                }

                val stats = vm.totalReturnStats
                text_assets_total_return.visibility = if (holds && stats != null && baseCurrency != null) View.VISIBLE else View.GONE
                if (stats != null && baseCurrency != null) {
                    val change = formatter.balanceRepresentation(stats.priceChange, baseCurrency)
                    val percent = formatter.representChange(stats.percentChange)
                    // The line reads as the formatted change followed by the percent in brackets,
                    // and its colour comes from the change representation, not from the percent.
                    text_assets_total_return.text = "${change.representation} (${percent.representation})"
                    text_assets_total_return.setTextColor(ContextCompat.getColor(context, change.fontColor))
                }
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the subscription but keeps the container usable, so the next attach can
        // add a fresh one.
        disposables.clear()
        presenter.detachView()
    }

    override fun uiEvents(): Flowable<UiEvent> {
        // This view sends no UI events; its buttons start the buy screen directly.
        return Flowable.empty()
    }
}
