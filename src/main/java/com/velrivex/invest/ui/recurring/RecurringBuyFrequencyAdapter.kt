/*
 * Shows a mixed list of recurring-buy choices (frequencies, days of the week and days of the
 * month) and sends every user choice into the shared onClickProcessor. Assigning items redraws the
 * whole list. getItemViewType turns each element's class into a number, onCreateViewHolder builds
 * the matching holder for that number, and onBindViewHolder casts the element to the type that
 * holder expects. Day-of-month rows use a MonthlyDaySelector instead of a text row and emit a new
 * DayOfMonthItem built from the picked day.
 */
package com.velrivex.invest.ui.recurring

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivex.design.setClickListener
import com.velrivex.invest.R
import io.reactivex.processors.BehaviorProcessor

class RecurringBuyFrequencyAdapter(
    val onClickProcessor: BehaviorProcessor<RecurringFrequencySelectable>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  var items: List<Any> = listOf()
    set(value) {
      field = value
      // Every assignment refreshes all rows with no diffing, even if only one element changed.
      notifyDataSetChanged()
    }

  override fun getItemCount() = items.size

  // View types: 0 = frequency, 1 = day of week, 2 = day of month
  override fun getItemViewType(position: Int): Int {
    // Every element must be one of the three selectable subclasses, or showing that position
    // throws.
    return when (items[position]) {
      is RecurringFrequencySelectable.FrequencyItem -> 0
      is RecurringFrequencySelectable.DayOfWeekItem -> 1
      is RecurringFrequencySelectable.DayOfMonthItem -> 2
      else -> {
        throw IllegalStateException("Unknown position: $position")
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Types 0 and 1 inflate the same single-item layout and differ only in the holder; type 2
    // builds its view in code.
    return when (viewType) {
      0 -> {
        val itemView =
          inflater.inflate(R.layout.recurring_selector_frequency_single_item, parent, false)
        return FrequencyItemViewHolder(itemView)
      }
      1 -> {
        val itemView =
          inflater.inflate(R.layout.recurring_selector_frequency_single_item, parent, false)
        return DayOfWeekViewHolder(itemView)
      }
      2 -> {
        val itemView = MonthlyDaySelector(parent.context)
        return DayOfMonthViewHolder(itemView)
      }
      else -> {
        throw IllegalStateException("Unknown viewType: $viewType")
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]
    // The cast depends on getItemViewType and onCreateViewHolder pairing each item class with its
    // holder; a mismatch would fail with ClassCastException.
    when (holder) {
      is FrequencyItemViewHolder -> holder.bind(item as RecurringFrequencySelectable.FrequencyItem)
      is DayOfWeekViewHolder -> holder.bind(item as RecurringFrequencySelectable.DayOfWeekItem)
      is DayOfMonthViewHolder -> holder.bind(item as RecurringFrequencySelectable.DayOfMonthItem)
    }
  }

  inner class FrequencyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: RecurringFrequencySelectable.FrequencyItem) {
      itemView.findViewById<TextView>(R.id.textView).text =
          item.frequency
      // The listener is replaced on each bind, so a recycled row emits the item it currently
      // shows.
      itemView.setClickListener { onClickProcessor.onNext(item) }
    }
  }

  inner class DayOfWeekViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: RecurringFrequencySelectable.DayOfWeekItem) {
      itemView.findViewById<TextView>(R.id.textView).text = item.day
      itemView.setClickListener { onClickProcessor.onNext(item) }
    }
  }

  inner class DayOfMonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: RecurringFrequencySelectable.DayOfMonthItem) {
      // Any view that is not a MonthlyDaySelector is left unbound.
      val daySelector = itemView as? MonthlyDaySelector ?: return
      daySelector.setSelectedDay(item.day.toString())
      daySelector.onDaySelectedListener = (object : MonthlyDaySelector.OnDaySelectedListener {
        override fun onDaySelected(day: CharSequence) {
          // The picked day text is parsed as an integer, for example "15" becomes
          // DayOfMonthItem(15); text that is not a number throws NumberFormatException.
          onClickProcessor.onNext(RecurringFrequencySelectable.DayOfMonthItem(day.toString().toInt()))
        }
      })
    }
  }

  companion object {
  }

  /**
   * FrequencyItem and DayOfWeekItem are data classes and compare by value, while DayOfMonthItem
   * compares by identity, so each day selection is a new, unequal instance.
   */
  sealed class RecurringFrequencySelectable {
    data class FrequencyItem(val frequency: String) : RecurringFrequencySelectable()

    data class DayOfWeekItem(val key: Int, val day: String) : RecurringFrequencySelectable()

    class DayOfMonthItem(val day: Int) : RecurringFrequencySelectable()
  }
}
