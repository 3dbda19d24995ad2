/*
 * Shows an editable list of market entries (section headers plus coin or collection rows) in a
 * RecyclerView and passes user edits to a DataChangedListener. getItemViewType sorts each entry
 * into one of three view types, onCreateViewHolder inflates a header or item layout for it, and
 * onBindViewHolder fills the holder. Tapping a row's visibility icon runs the shared
 * visibilityListener, which rebuilds items with that entry's flag flipped, redraws the row and
 * reports whether any entry is still visible. A header's reset button forwards the header object
 * itself.
 */
package com.velrivex.invest.ui.markets.edit

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.market.item.EditableCoinMarketItem as EditableCoinItem
import com.velrivex.invest.domain.market.item.EditableCollectionMarketItem as EditableCollectionItem
import com.velrivex.invest.domain.market.item.EditableMarketItem
import com.velrivex.invest.domain.market.item.Marketable
import com.velrivex.invest.ui.CurrencyIconView
import java.io.InvalidClassException

class MarketsEditAdapter(val dataChangedListener: DataChangedListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

  /**
   * Backs every position; it is always replaced with a new list rather than changed in place, both
   * by replaceItems and by visibility toggles.
   */
  var items = emptyList<Marketable>()

  /**
   * Shared by every item holder; it finds the entry by id rather than by adapter position.
   */
  private val visibilityListener = object : MarketItemViewHolder.VisibilityClickListener {
    override fun onVisibilityClick(itemId: String) {
      // Stays -1 when no editable entry has this id; the list is then reassigned unchanged, and
      // nothing is notified or reported.
      var itemIndex = -1
      val updatedList = items.mapIndexed { index, marketable ->
        if (marketable is EditableMarketItem && marketable.itemId == itemId) {
          itemIndex = index
          // Entries are replaced by copies: the matching coin or collection gets a copied
          // preference with the flag inverted, so visible true becomes false and the reverse.
          val isVisible = !marketable.marketsPreference.isVisible
          when (marketable) {
            is EditableCoinItem -> marketable.copy(marketsPreference = marketable.marketsPreference.copy(isVisible = isVisible))
            is EditableCollectionItem -> marketable.copy(marketsPreference = marketable.marketsPreference.copy(isVisible = isVisible))
          }
        } else {
          marketable
        }
      }
      items = updatedList
      if (itemIndex > -1) {
        notifyItemChanged(itemIndex)
        // Checked across all editable entries after the toggle, so hiding the last visible row
        // reports false.
        val hasVisibleItems = items.any { it is EditableMarketItem && it.marketsPreference.isVisible }
        dataChangedListener.onVisibilityChanged(hasVisibleItems, itemId)
      }
    }
  }

  fun replaceItems(newList: List<Marketable>) {
    items = newList
    // A full refresh, because the new list may differ at any position.
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      TYPE_HEADER -> HeaderViewHolder(LayoutInflater.from(parent.context)
              .inflate(R.layout.editable_item_header, parent, false))
      TYPE_COLLECTION -> MarketItemViewHolder(LayoutInflater.from(parent.context)
              .inflate(R.layout.editable_market_item_view, parent, false))
      else -> MarketItemViewHolder(LayoutInflater.from(parent.context)
              .inflate(R.layout.editable_market_item_view, parent, false))
    }
  }

  override fun getItemCount() = items.size

  /**
   * Both header markers map to TYPE_HEADER and coins map to TYPE_CURRENCY; every other entry,
   * collections included, maps to TYPE_COLLECTION.
   */
  override fun getItemViewType(position: Int) = when (items[position]) {
    is CoinsHeaderItem, is CollectionsHeaderItem -> TYPE_HEADER
    is EditableCoinItem -> TYPE_CURRENCY
    else -> TYPE_COLLECTION
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Item holders cast their entry to EditableMarketItem, so an item-type position must hold one;
    // any holder class other than the two defined here throws.
    when (holder) {
      is MarketItemViewHolder -> holder.bind(items[position] as EditableMarketItem, visibilityListener)
      is HeaderViewHolder -> {
        val headerItem = items[position]
        // The coins header only gets a top margin when collections are listed above it
        val hasCollections = items.any { it is EditableCollectionItem }
        holder.bind(headerItem, dataChangedListener, hasCollections)
      }
      else -> throw InvalidClassException("ViewHolder unknown: ${holder.javaClass}")
    }
  }

  class MarketItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView = itemView.findViewById<TextView>(R.id.currency_name)
    private val iconView = itemView.findViewById<CurrencyIconView>(R.id.currency_icon)
    private val dragger = itemView.findViewById<ImageView>(R.id.dragger)
    private val visibilitySwitch = itemView.findViewById<ImageView>(R.id.visibilitySwitch)

    /**
     * Sets the text, icon, handle visibility and click listener on every bind, so a reused holder
     * keeps nothing from its previous entry.
     */
    fun bind(item: EditableMarketItem, visibilityClickLister: VisibilityClickListener) {
      when (item) {
        is EditableCollectionItem -> {
          nameView.text = item.collection.displayName
          iconView.setCollectionIcon(item.collection)
          // Only coin rows show the drag handle; collection rows hide it.
          dragger.visibility = View.GONE
        }
        is EditableCoinItem -> {
          nameView.text = item.currency.name
          iconView.setCurrencyIcon(item.currency)
          dragger.visibility = View.VISIBLE
        }
      }
      val visibilityIconRes = visibilityIconRes(item)
      visibilitySwitch.setImageResource(visibilityIconRes)
      // The click sends the id captured at bind time, so it reaches that entry even after the list
      // has been rebuilt.
      visibilitySwitch.setOnClickListener { visibilityClickLister.onVisibilityClick(item.itemId) }
    }

    /**
     * Open-eye icon for visible entries, crossed-out icon for hidden ones.
     */
    private fun visibilityIconRes(item: EditableMarketItem) = if (item.marketsPreference.isVisible) {
      R.drawable.ic_visibility_black_24dp
    } else {
      R.drawable.ic_visibility_off_black_24dp
    }

    interface VisibilityClickListener {
      fun onVisibilityClick(itemId: String)
    }
  }

  /**
   * Singleton markers placed in items to start each section; which one is bound decides the header
   * title and what reset refers to.
   */
  object CollectionsHeaderItem : Marketable
  object CoinsHeaderItem : Marketable

  class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val resetButton = itemView.findViewById<Button>(R.id.reset)

    fun bind(editableItem: Marketable, dataChangedListener: DataChangedListener, withTopMargin: Boolean) {
      // The collections header never gets a top margin; any other entry is treated as the coins
      // header.
      if (editableItem is CollectionsHeaderItem) {
        title.text = itemView.context.getString(R.string.collections)
        itemView.layoutParams = createLayoutParams(false)
      } else {
        title.text = itemView.context.getString(R.string.coins)
        itemView.layoutParams = createLayoutParams(withTopMargin)
      }

      // Reset passes the header object itself, so the listener can tell which section was reset.
      resetButton.setOnClickListener {
        dataChangedListener.onItemReset(editableItem)
      }
    }

    private fun createLayoutParams(withTopMargin: Boolean): ViewGroup.LayoutParams {
      // Edits the view's existing params in place, which requires them to be MarginLayoutParams;
      // the top margin is the padding_16 dimension or zero.
      return (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
        topMargin = if (withTopMargin) itemView.resources.getDimensionPixelOffset(R.dimen.padding_16) else 0
      }
    }
  }

  /**
   * Callbacks out of the adapter: a header reset, and each visibility toggle that matched an
   * entry.
   */
  interface DataChangedListener {
    fun onItemReset(cellModel: Marketable)
    fun onVisibilityChanged(hasVisibleItems: Boolean, itemId: String)
  }

  companion object {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    const val TYPE_HEADER = 0
    const val TYPE_COLLECTION = 1
    const val TYPE_CURRENCY = 2
  }
}
