/*
 * A bottom-sheet confirm view shown when buying a collection needs a retry: it reuses the confirm
 * layout and swaps in a warning image and retry wording. The init block wires a
 * CollectionBuyAdapter into the coin list; setItems passes the items on and then rebuilds the
 * headline with a bold count of coins.
 */
package com.velrivex.invest.ui.collections

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.design.span.applyBoldFont
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds

class BuyRetryView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseConfirmView(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        // The same dimension is used on all four sides, and setPaddingRelative keeps start and end
        // correct in right-to-left layouts.
        val padding = context.resources.getDimensionPixelSize(R.dimen.design_bottom_sheet_padding)
        setPaddingRelative(padding, padding, padding, padding)

        // The adapter gets this view as its argument, and it is assigned before the RecyclerView
        // so the list is given the same instance.
        adapter = CollectionBuyAdapter(this)
        // These lookups need the views with these ids to exist when init runs; a missing id makes
        // the following property set throw.
        val coinList = findViewById<RecyclerView>(ViewIds.coin_list)
        coinList.layoutManager = LinearLayoutManager(context)
        coinList.adapter = adapter

        val buyConfirmImageView = findViewById<ImageView>(ViewIds.buy_confirm_image_view)
        buyConfirmImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.design_ic_traffic_cone))
        // Only the bottom padding changes, to padding_16, and the image's current start, top and
        // end padding are kept.
        buyConfirmImageView.setPaddingRelative(
                buyConfirmImageView.paddingStart,
                buyConfirmImageView.paddingTop,
                buyConfirmImageView.paddingEnd,
                context.resources.getDimensionPixelSize(R.dimen.padding_16)
        )
        findViewById<TextView>(ViewIds.text2).text = context.getString(R.string.collection_buy_retry_subtext)

        findViewById<Button>(ViewIds.button_confirm).text = context.getString(R.string.design_action_retry)
        findViewById<Button>(ViewIds.button_dismiss).text = context.getString(R.string.buy_collection_retry_negative)
    }

    override fun setItems(listItems: List<BuyItem.CollectionBuyItem>) {
        // The super call runs first so the items reach the base view before the headline text is
        // rebuilt.
        super.setItems(listItems)

        val prefixString = context.getString(R.string.buy_collection_retry_text)
        // The count is passed twice, once to pick the plural form and once as its format argument;
        // with 3 items the "coins" plural for 3 is formatted with 3 and then set in bold.
        val description = SpannableString(
                resources.getQuantityString(R.plurals.coins, listItems.size, listItems.size)
        ).applyBoldFont(context)
        // expandTemplate puts the bold description in place of the template's ^1 marker, so the
        // span survives into text1.
        findViewById<TextView>(ViewIds.text1).text = TextUtils.expandTemplate(prefixString, description)
    }
}
