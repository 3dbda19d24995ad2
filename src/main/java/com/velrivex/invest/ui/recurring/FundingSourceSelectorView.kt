/*
 * Inflates a list layout that holds a RecyclerView and wires it to a FundingSourceSelectorAdapter
 * that shares this view's selection processor. Callers fill the list through setFundingSources and
 * read taps from selectedAccountProcessor.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.ui.banks.banktransfer.BankAccountDividerDecoration
import io.reactivex.processors.BehaviorProcessor

class FundingSourceSelectorView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Replays the latest tapped source to each new subscriber, and stays empty until the first
     * tap.
     */
    val selectedAccountProcessor = BehaviorProcessor.create<FundingSource>()
    val fundingSourceAdapter = FundingSourceSelectorAdapter(selectedAccountProcessor)

    init {
        LayoutInflater.from(context).inflate(R.layout.funding_source_selector_view, this)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        val divider = ContextCompat.getDrawable(context, R.drawable.bank_account_list_divider)

        // If the divider drawable is missing, the list simply has no separators.
        if (divider != null) {
            recycler.addItemDecoration(BankAccountDividerDecoration(divider))
        }

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = fundingSourceAdapter
    }

    /**
     * Replaces the whole list on each call.
     */
    fun setFundingSources(items: List<FundingSource>) {
        fundingSourceAdapter.setItems(items)
    }
}
