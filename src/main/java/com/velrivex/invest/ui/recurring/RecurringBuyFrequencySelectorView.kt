/*
 * Inflates the recurring-buy frequency layout into a FrameLayout and connects its list to a
 * RecurringBuyFrequencyAdapter. Both share selectedFrequencyProcessor, so row taps come out of
 * this view as a stream. setView applies a RecurringFrequencyDisplay: it sets the title and the
 * navigation icon's visibility, then swaps the list contents.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import io.reactivex.processors.BehaviorProcessor

class RecurringBuyFrequencySelectorView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val frequencyAdapter: RecurringBuyFrequencyAdapter

    /**
     * Empty until the first tap, then it holds the last selection and replays it to new
     * subscribers.
     */
    val selectedFrequencyProcessor: BehaviorProcessor<RecurringBuyFrequencyAdapter.RecurringFrequencySelectable> = BehaviorProcessor.create()

    init {
        // The layout must be inflated first, because the recycler lookup below depends on it.
        LayoutInflater.from(context).inflate(R.layout.recurring_buy_frequency_selector_view, this)
        // Passing the processor here routes every adapter click into selectedFrequencyProcessor.
        frequencyAdapter = RecurringBuyFrequencyAdapter(selectedFrequencyProcessor)

        findViewById<RecyclerView>(R.id.recycler).also { recycler ->
            recycler.addItemDecoration(BankAccountDividerDecoration(context))
            recycler.layoutManager = LinearLayoutManager(context)
            recycler.adapter = frequencyAdapter
        }
    }

    fun setView(frequency: RecurringFrequencyDisplay) {
        with(findViewById<TextView>(R.id.title)) {
            text = frequency.title
        }

        with(findViewById<ImageView>(R.id.navigation)) {
            visibility = frequency.navigationVisibility
        }

        // The adapter's items setter rebinds every row.
        frequencyAdapter.items = frequency.items
    }
}
