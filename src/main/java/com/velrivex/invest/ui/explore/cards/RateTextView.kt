/*
 * A text view that, while attached to a window, shows the price of the currency most recently
 * pushed into currencyProcessor. The price comes from the matching rate and is formatted in the
 * currency streamed by the currency repository. Dependencies are injected in init, so the context
 * must give access to the app component at construction time. Attaching subscribes, detaching
 * clears the subscription, and attaching again subscribes again.
 */
package com.velrivex.invest.ui.explore.cards

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.format.MoneyFormatter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject

class RateTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    
    @Inject
    lateinit var currencyManager: CurrencyRepository
    
    @Inject
    lateinit var rateManager: RateRepository
    
    /**
     * The BehaviorProcessor replays its latest currency to each new subscriber, so a currency set
     * before attaching is still used. No text appears until a currency has been pushed, because
     * combineLatest waits for all three sources.
     */
    val currencyProcessor = BehaviorProcessor.create<Currency2>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    
    init {
        context.appComponent().injectRateTextView(this)
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        
        // Shows the USD value of the selected currency, formatted from the matching rate
        disposables.add(
                Flowable.combineLatest(
                        currencyManager.streamCurrencyOrUsd(false).distinctUntilChanged(), rateManager.getAllRates(),
                        currencyProcessor.distinctUntilChanged(),
                        Function3 { usd: Currency2, rates: List<Rate>, currency: Currency2 ->
                            rates.firstOrNull {
                                // A rate matches when its currency field equals the selected
                                // currency's code. With no match the result is empty, the filter
                                // drops it, and the previous text stays on screen.
                                currency.code == it.currency
                            }?.let {
                                MoneyFormatter.formatMoney(it.price, usd)
                            } ?: ""
                        }
                )
                        .filter(Predicate<String> { text -> text.isNotEmpty() })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> { text ->
                            this.text = text
                        })
        )
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the subscription but leaves the CompositeDisposable usable, unlike
        // dispose. That is what lets the next attach add a new subscription.
        disposables.clear()
    }
}
