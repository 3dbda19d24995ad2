/*
 * Reacts to each CollectionBuyViewModel either by turning a failed confirm view into a buy
 * confirmation or by dismissing the confirm dialog. On the failed branch it fills the view with
 * quote rows, bold instruction text and an optional subtext with a link, then expands the bottom
 * sheet and emits ConfirmDialogContinued.
 */
package com.velrivex.invest.ui.collections

import android.text.SpannableString
import android.text.TextUtils
import com.velrivex.design.span.applyBoldFont
import com.velrivex.design.span.setClickSpan
import com.velrivex.invest.R
import io.reactivex.functions.Consumer

internal class ConfirmTypeConsumer(private val activity: CollectionBuyActivity) : Consumer<CollectionBuyViewModel> {

  override fun accept(it: CollectionBuyViewModel) {
    if (activity.confirmView.confirmType is BuyConfirmView.ConfirmType.FailedConfirmType) {
      activity.confirmView.apply {
        val formattedAmount = SpannableString(it.formatFiatAmount()).applyBoldFont(activity)

        setItems(it.buildQuoteRows())

        // The plural choice and the number shown both come from the quote row count, so three rows
        // pass 3 as both the quantity and the format argument.
        val coinsPlural = resources.getQuantityString(
            /* id = */ R.plurals.coins,
            /* quantity = */ it.buildQuoteRows().size,
            /* ...formatArgs = */ it.buildQuoteRows().size
        )

        instructions = TextUtils.expandTemplate(
            activity.getString(R.string.collection_buy_confirm_text),
            formattedAmount,
            SpannableString(coinsPlural).applyBoldFont(activity)
        )

        // Subtext is set only when formatTotalValue() is non-null; otherwise the earlier subText
        // stays in place.
        it.formatTotalValue()?.let { total ->
          subText = TextUtils.expandTemplate(
              activity.getString(R.string.collection_buy_confirm_subtext),
              total,
              SpannableString(activity.getString(R.string.why)).setClickSpan(false) {
                activity.customTabsHelper.launchUrl(activity.buyTheMarketUri)
              }
          )
        }

        confirmType = BuyConfirmView.ConfirmType.BuyConfirmType
      }

      // 3 is the expanded bottom sheet state
      activity.confirmBottomSheetBehavior.state = 3
      // This is emitted after confirmType becomes BuyConfirmType, so the next model that reaches
      // this consumer takes the dismiss branch unless the type is set back to FailedConfirmType.
      activity.confirmDialogContinued.onNext(CollectionBuyEvent.ConfirmDialogContinued)
    } else {
      activity.confirmDialog.dismiss()
    }
  }
}
