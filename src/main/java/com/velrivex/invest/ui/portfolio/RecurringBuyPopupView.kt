/*
 * A confirm-style popup that inflates its own layout, tints a recurring icon with a currency's
 * colour and fills a summary sentence from a string template. The template's last argument is a
 * bold, coloured, clickable "learn more" link that opens a fixed URL through ChromeTabsLauncher.
 * The launcher is prepared with mayLaunchUrl when the view attaches and unbound when it detaches,
 * so its use is bounded by the window lifecycle. The layout is inflated during construction, so
 * setCurrency and bindPromo can run in either order afterwards.
 */
package com.velrivex.invest.ui.portfolio

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.design.span.applyBoldFont
import com.velrivex.design.span.setClickSpan
import com.velrivex.design.span.setTextColor
import com.velrivex.invest.R
import com.velrivex.invest.util.ChromeTabsLauncher
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.ui.CurrencyIconView
import com.velrivex.invest.ui.collections.BaseConfirmView

class RecurringBuyPopupView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseConfirmView(context, attrs, defStyleAttr) {

    private val tracker: ChromeTabsLauncher
    private val uri: Uri

    init {
        // Inflating in init puts the child views in place before any setter calls findViewById on
        // them.
        LayoutInflater.from(context).inflate(R.layout.recurring_buy_popup_view, this)
        tracker = ChromeTabsLauncher(context)
        // The link target is parsed once per view and shared by the click handler and the attach
        // hook.
        uri = Uri.parse(context.getString(R.string.url_recurring_learn_more))
    }

    fun setCurrency(currency: Currency2) {
        findViewById<CurrencyIconView>(R.id.currency_icon).setCurrencyIcon(currency)
        // MULTIPLY blends the icon's own pixels with the currency colour instead of replacing
        // them.
        findViewById<ImageView>(R.id.recurring_icon).setColorFilter(currency.colorReal, PorterDuff.Mode.MULTIPLY)
    }

    fun bindPromo(
            title: String,
            buyAmount: String,
            period: String,
            totalAmount: String,
            totalPeriod: String,
            coin: String) {
        val summary = context.getString(R.string.recurring_buy_promo_summary)

        var link: Spannable = SpannableString(context.getString(R.string.design_action_learn_more))
        // Each span helper's result is reassigned to link, so the click, colour and bold font are
        // applied one after another to the same text.
        link = link.setClickSpan(false, {tracker.launchUrl(uri)})
        link = link.setTextColor(context, R.color.design_purple_dark)
        link = link.applyBoldFont(context)

        // expandTemplate puts each argument into the ^1, ^2 and later placeholders in order; the
        // link is the sixth argument, and its spans carry over into the result.
        val spanned = TextUtils.expandTemplate(summary, buyAmount, period, totalAmount, totalPeriod, coin, link)

        findViewById<TextView>(R.id.title_text).text = title
        findViewById<TextView>(R.id.summary_text).text = spanned
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, and the
        // link would not respond.
        findViewById<TextView>(R.id.summary_text).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Warm up the browser for the "learn more" link
        tracker.mayLaunchUrl(uri)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This pairs with the mayLaunchUrl call on attach and releases the launcher's connection.
        tracker.unbind()
    }
}
