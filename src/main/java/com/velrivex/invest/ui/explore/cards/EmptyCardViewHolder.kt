/*
 * Placeholder holder for DefaultCard items. The factory inflates the empty-card layout, and bind
 * starts the blinking effect on its four filler views without reading the card.
 */
package com.velrivex.invest.ui.explore.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.feed.DefaultCard
import com.velrivex.invest.startBlinking

class EmptyCardViewHolder : BaseCardHolder<DefaultCard> {
    constructor(view: View) : super(view) {
        
    }
    
    override fun bind(card: DefaultCard) {
        // This runs on every bind, including rebinds of a recycled holder, so startBlinking is
        // called again on the same four views each time.
        itemView.findViewById<View>(ViewIds.id.filler1).startBlinking()
        itemView.findViewById<View>(ViewIds.id.filler2).startBlinking()
        itemView.findViewById<View>(ViewIds.id.filler3).startBlinking()
        itemView.findViewById<View>(ViewIds.id.filler4).startBlinking()
    }
    
    companion object factory {
        fun create(parent: ViewGroup): BaseCardHolder<Card2> {
            val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.feed_card_empty, parent, false)
            return EmptyCardViewHolder(itemView) as BaseCardHolder<Card2>
        }
    }
    
}
