/*
 * Inflates a layout holding a RecyclerView of bank accounts and acts as the click listener for
 * every row. A click reads the account id from the row's tag and pushes it into
 * selectedBankProcessor, which BankSelectorSheet exposes to callers.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velrivex.invest.R
import io.reactivex.processors.BehaviorProcessor
import kotlinx.android.synthetic.main.bank_selector_view.view.*

internal class BankSelectorView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
        View.OnClickListener {
    // A BehaviorProcessor replays the last selected id to each new subscriber.
    val selectedBankProcessor: BehaviorProcessor<String> = BehaviorProcessor.create()

    var adapter: BankAccountAdapter = BankAccountAdapter(this)

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        // Rows without a tag emit nothing.
        val bankId = v.tag ?: return

        selectedBankProcessor.onNext(bankId.toString())
    }

    init {
        // Inflation must come first, since recycler_bank_account only resolves once the layout is
        // attached to this view.
        LayoutInflater.from(context).inflate(R.layout.bank_selector_view, this)

        val layoutManager = LinearLayoutManager(context)

        val divider = ContextCompat.getDrawable(context, R.drawable.bank_account_list_divider)
        divider?.let {
            val itemDecoration = BankAccountDividerDecoration(divider)
            recycler_bank_account.addItemDecoration(itemDecoration)
        }

        recycler_bank_account.setLayoutManager(layoutManager)
        recycler_bank_account.setAdapter(adapter)
    }
}
