/*
 * Fills and shows the buy confirmation bottom sheet from each view model emission. When
 * buildCurrencyRows is empty, the sheet lists the quote rows with a bold coin count and a bold
 * fiat total. Otherwise it lists the currency rows as failures, with a zero amount in the fiat
 * currency. Screen-view events are tracked only while the dialog is not yet showing, so a repeat
 * emission on an open dialog logs nothing. The dialog is then shown and its sheet expanded on
 * every call.
 */
package com.velrivex.invest.ui.collections

import android.text.SpannableString
import android.text.TextUtils
import com.velrivex.design.span.applyBoldFont
import com.velrivex.design.span.setClickSpan
import com.velrivex.invest.R
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.format.MoneyFormatter
import io.reactivex.functions.Consumer

class ConfirmResultConsumer(private val activity: CollectionBuyActivity) : Consumer<CollectionBuyViewModel> {
    override fun accept(it: CollectionBuyViewModel) {
        val totalText = SpannableString(it.formatFiatAmount()).applyBoldFont(activity)
        val confirmView = activity.confirmView
        // An empty buildCurrencyRows result selects the buy path; any entry at all switches the
        // sheet to the failed path.
        if (it.buildCurrencyRows().isEmpty()) {
            confirmView.setItems(it.buildQuoteRows())
            val numberOfOrders = TextUtils.expandTemplate(activity.getString(R.string.collection_buy_confirm_text),
                SpannableString(confirmView.resources.getQuantityString(R.plurals.coins, it.buildQuoteRows().size, it.buildQuoteRows().size)).applyBoldFont(activity),
                totalText
            )
            confirmView.instructions = numberOfOrders
            // When formatTotalValue returns null, subText is not touched, so whatever text it held
            // before stays on the sheet.
            it.formatTotalValue()?.let { totalValue ->
                confirmView.subText = TextUtils.expandTemplate(activity.getString(R.string.collection_buy_confirm_subtext),
                    totalValue,
                    SpannableString(activity.getString(R.string.why)).setClickSpan(false) {
                        activity.customTabsHelper.launchUrl(activity.buyTheMarketUri)
                    })
            }
            confirmView.confirmType = BuyConfirmView.ConfirmType.BuyConfirmType
        } else {
            confirmView.setFailedItems(it.buildCurrencyRows())
            val failedText = TextUtils.expandTemplate(activity.getString(R.string.collection_coins_fail_text),
                MoneyFormatter.formatMoney(Money("0", it.fiatCurrency!!.code), it.fiatCurrency),
                SpannableString(confirmView.resources.getQuantityString(R.plurals.coins, it.buildCurrencyRows().size, it.buildCurrencyRows().size)).applyBoldFont(activity))
            confirmView.instructions = failedText
            confirmView.subText = activity.getString(R.string.collection_coins_fail_sub_text)
            confirmView.confirmType = BuyConfirmView.ConfirmType.FailedConfirmType
        }
        if (!activity.confirmDialog.isShowing) {
            // Check the collection key and log the appropriate event
            if (it.collection!!.collectionKey == "market-cap") {
                activity.analyticsManager.track(ScreenViewedEvent("BTM Review"))
            }
            activity.analyticsManager.track(ScreenViewedEvent("Collection Review"))
        }
        activity.confirmDialog.show()
        // 3: expanded state of the bottom sheet
        activity.confirmBottomSheetBehavior.setState(3)
    }
}
