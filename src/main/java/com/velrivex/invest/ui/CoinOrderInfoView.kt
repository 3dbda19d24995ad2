/*
 * Inflates a layout into this ConstraintLayout and fills its icon and text views from one
 * OrderInfo value, while a close icon forwards taps to an optional listener. Each setOrderInfo
 * call rewrites every shown field and sets the weighting row's visibility in both cases, so the
 * view can be refilled for another order without leftover state. Each amount is formatted with its
 * own currency: the to amount with toCurrency and the from amount with fromCurrency.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.ExchangeRate
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.format.DecimalPrecision
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.format.PercentFormatter

import java.math.BigDecimal

class CoinOrderInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Null until a caller sets it, and while it is null a tap on the close icon does nothing.
   */
  var listener: OnCloseListener? = null

  init {
    // Attaching to this view makes the inflated children its own, so the findViewById calls below
    // can find them.
    LayoutInflater.from(context).inflate(R.layout.coin_order_info_view, this, true)
    findViewById<ImageView>(ViewIds.close).setOnClickListener {
      listener?.onClose()
    }
  }

  fun setOrderInfo(info: OrderInfo) {
    findViewById<CurrencyIconView>(ViewIds.coin_info_image_view).setCurrencyIcon(info.toCurrency)
    findViewById<TextView>(ViewIds.coin_info_title).text = context
        .getString(R.string.coin_info_title, info.toCurrency.name)
    findViewById<TextView>(ViewIds.amount_value).text = MoneyFormatter.formatMoney(
        info.to, info.toCurrency)
    // The rate line has two parts: the rate's base in the target currency with no decimals, and
    // the rate in the source currency.
    findViewById<TextView>(ViewIds.exchange_rate_value).text = context
        .getString(R.string.formatted_exchange_rate, MoneyFormatter.formatMoney(
        info.exchangeRate.base, info.toCurrency, decimalFormat = DecimalPrecision.NO_DECIMAL
    ), MoneyFormatter.formatMoney(
        info.exchangeRate.rate, info.fromCurrency))

    if (info.percentage == null) {
      findViewById<TextView>(ViewIds.weighting_value).visibility = View.GONE
      findViewById<TextView>(ViewIds.weighting_label).visibility = View.GONE
    } else {
      findViewById<TextView>(ViewIds.weighting_value).text = context
          .getString(R.string.percentage_of_order,
              PercentFormatter.formatPercent(info.percentage))
      findViewById<TextView>(ViewIds.weighting_value).visibility = View.VISIBLE
      findViewById<TextView>(ViewIds.weighting_label).visibility = View.VISIBLE
    }

    // The spread row is hidden on every call, whatever the spread value.
    findViewById<TextView>(ViewIds.spread_value).visibility = View.GONE
    findViewById<TextView>(ViewIds.spread_label).visibility = View.GONE

    findViewById<TextView>(ViewIds.total_value).text = MoneyFormatter.formatMoney(
        info.from, info.fromCurrency)
  }

  interface OnCloseListener {
    fun onClose()
  }

  data class OrderInfo(
      val from: Money,
      val fromCurrency: Currency2,
      val to: Money,
      val toCurrency: Currency2,
      val exchangeRate: ExchangeRate,
      val spread: BigDecimal,
      val percentage: BigDecimal? = null
  )
}
