/*
 * Shows a list of investment collections in a RecyclerView, one inflated row per collection with
 * an icon, a tag and a display name. Callers hand over the list and a click processor together
 * through setItems, which triggers a full redraw. Until then both are null and the list shows no
 * rows. Each bound row forwards taps into that processor as CollectionClicked events.
 */
package com.velrivex.invest.ui.markets.collection

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.markets.MarketsAdapter
import com.velrivex.invest.ui.tag.TagView
import io.reactivex.processors.PublishProcessor

class MarketCollectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<InvestmentCollection>? = null
    private var clickSubject: PublishProcessor<MarketsAdapter.MarketsItemClickEvent>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders here and always
        // returns this ViewHolder type.
        bindHolder(holder as ViewHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.market_collection_item, parent, false)
        )
    }

    fun setItems(items: List<InvestmentCollection>, clickSubject: PublishProcessor<MarketsAdapter.MarketsItemClickEvent>) {
        this.items = items; this.clickSubject = clickSubject; notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val list = items
        return list?.size ?: 0
    }

    fun bindHolder(holder: ViewHolder, position: Int) {
        // When items is still null, binding is skipped. The position comes from the adapter, so it
        // stays within getItemCount.
        items?.get(position)?.let {
            holder.bind(it, clickSubject)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val icon: CurrencyIconView = itemView.findViewById<CurrencyIconView>(R.id.icon)!!
        private val title: TextView = itemView.findViewById<TextView>(R.id.title)!!
        private val newTag: TagView = itemView.findViewById<TagView>(R.id.new_tag)!!

        fun bind(item: InvestmentCollection, clickSubject: PublishProcessor<MarketsAdapter.MarketsItemClickEvent>?) {
            //set icon
            icon.setCollectionIcon(item)
            newTag.setTag(item)
            title.text = item.displayName

            // Setting the listener on each bind replaces the previous one, so a recycled row
            // reports its current item. A null processor makes taps do nothing.
            itemView.setOnClickListener { clickSubject?.onNext(MarketsAdapter.MarketsItemClickEvent.CollectionClicked(item)) }
        }
    }
}
