/*
 * Shows a short text label on collection and currency items, choosing the text from the item's
 * flags and from a per-key count stored in preferences. Construction inflates the layout and then
 * injects the preferences repository, so setTag works only after init has run. When no label
 * applies, the whole view is set to GONE, while showLabel only makes the inner text visible.
 */
package com.velrivex.invest.ui.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.model.AppPreferencesRepository
import javax.inject.Inject

class TagView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var preferencesManager: AppPreferencesRepository

    init {
        inflate(context, R.layout.tag_view, this)
        context.appComponent().injectTagView(this)
    }

    fun setTag(collection: InvestmentCollection) {
        when {
            collection.isHighlighted -> when {
                // The rules are checked in order: a highlighted new collection whose own key
                // passes the count check gets the new label, and only otherwise is the plus-coins
                // check tried.
                collection.isNew && shouldShowNew(collection.collectionKey) -> {
                    showLabel(context.getString(R.string.design_label_new))
                }
                // One allocation whose currency code passes the count check is enough; an empty
                // allocation list gives false and falls through to GONE.
                collection.isAvailable && collection.allocations.any { shouldShowNew(it.currencyCode) } -> {
                    showLabel(context.getString(R.string.design_label_plus_coins))
                }
                else -> visibility = View.GONE
            }
            else -> visibility = View.GONE
        }
    }

    /**
     * Passes when the long stored under the key is at most 5: a stored 3 shows the label, and a
     * stored 6 hides it.
     */
    private fun shouldShowNew(itemId: String) = preferencesManager.getLongValue(itemId) <= 5

    private fun showLabel(text: String) {
        findViewById<TextView>(ViewIds.text).text = text
        findViewById<TextView>(ViewIds.text).visibility = View.VISIBLE
        setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.collection_tag_padding_start),
                context.resources.getDimensionPixelOffset(R.dimen.collection_tag_padding_top),
                context.resources.getDimensionPixelOffset(R.dimen.collection_tag_padding_end),
                context.resources.getDimensionPixelOffset(R.dimen.collection_tag_padding_bottom)
        )
    }

    /**
     * Unlike the collection overload, this path sets the text without applying the tag padding.
     */
    fun setTag(currency: Currency2) {
        when {
            currency.isNew && shouldShowNew(currency.code) -> {
                findViewById<TextView>(ViewIds.text).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.text).text = context.getString(R.string.design_label_new)
            }
            else -> visibility = View.GONE
        }
    }
}
