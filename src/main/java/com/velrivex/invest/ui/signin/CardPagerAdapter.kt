/*
 * Supplies four fixed informational cards to a pager; their texts are read from resources once, at
 * construction. instantiateItem inflates a fresh card view and fills in the icon, title and
 * summary. It shows the read-more label only for a card that has one and opens the card's link on
 * tap. Views are added to and removed from the container directly, and each page view doubles as
 * its key object.
 */
package com.velrivex.invest.ui.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds

class CardPagerAdapter(
    private val context: Context
) : PagerAdapter() {

    private val cards = ArrayList<Card>()

    init {
        val transferTitle = context.getString(R.string.sign_in_transfer_title)
        val transferSummary = context.getString(R.string.sign_in_transfer_summary)
        val transferReadMore = context.getString(R.string.sign_in_transfer_read_more)
        // Only this card has read-more text and a link, so it is the only one that shows the label
        // and reacts to taps.
        val transfer = Card(
            R.drawable.ic_launcher_foreground,
            transferTitle,
            transferSummary,
            transferReadMore,
            "https://support.example/hc/en-us/articles/1"
        )

        val allCoinsTitle = context.getString(R.string.sign_in_all_coins_card_title)
        val allCoinsSummary = context.getString(R.string.sign_in_all_coins_card_summary)
        val allCoins = Card(R.drawable.ic_card_btm, allCoinsTitle, allCoinsSummary)

        val noStressTitle = context.getString(R.string.sign_in_no_stress_card_title)
        val noStressSummary = context.getString(R.string.sign_in_no_stress_card_summary)
        val noStress = Card(R.drawable.ic_calendar_purple, noStressTitle, noStressSummary)

        val depositTitle = context.getString(R.string.sign_in_deposit_card_title)
        val depositSummary = context.getString(R.string.sign_in_deposit_card_summary)
        val deposit = Card(R.drawable.ic_card_bank, depositTitle, depositSummary)

        // The list order is the page order: position 0 is the transfer card and position 3 is the
        // deposit card.
        cards.addAll(listOf(transfer, allCoins, noStress, deposit))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val card = cards[position]
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.sign_in_card, container, false)

        view.findViewById<ImageView>(ViewIds.id.icon).setImageResource(card.cardIcon)
        view.findViewById<TextView>(ViewIds.id.title).text = card.titleText
        view.findViewById<TextView>(ViewIds.id.summary).text = card.summaryText

        card.readMore?.let {
            view.findViewById<TextView>(ViewIds.id.read_more).text = it
        }
        view.findViewById<TextView>(ViewIds.id.read_more).visibility =
            if (card.readMore == null) View.GONE else View.VISIBLE

        // A tap on a card without a url does nothing; with one, an ACTION_VIEW intent is started
        // from the view's context.
        view.setOnClickListener {
            card.url?.let {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = cards.size

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
     * destroys and re-creates all of them.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * instantiateItem returns the view itself, so an equality check against the key is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    data class Card(
        val cardIcon: Int,
        val titleText: String,
        val summaryText: String,
        val readMore: String? = null,
        val url: String? = null
    )
}
