/*
 * ViewSwitcher with two children: child 0 is a form supplied by the caller, and child 1 is a
 * success or confirmation layout inflated from a ViewEffect. showForm must run first, because it
 * sets both the form and the type that setSuccessView compares against. The image and text setters
 * look up views inside whichever layout is inflated at that moment, so they only work after the
 * matching type has been applied. showSuccess switches to child 1, and successClicks only passes
 * on clicks while that child is showing.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import com.velrivex.design.performLightHaptic
import com.velrivex.design.span.applyBoldFont
import com.velrivex.invest.R
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class TransactionViewSwitcher(context: Context, attributeSet: AttributeSet) :
    ViewSwitcher(context, attributeSet) {

  private lateinit var formView: View
  private lateinit var successView: View
  /**
   * Reading this before showForm or setSuccessView has set it throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var type: ViewEffect

  fun showForm(type: ViewEffect, formView: View) {
    this.formView = formView
    addView(this.formView, 0)
    applyType(type)
  }

  fun setSuccessView(type: ViewEffect) {
    // Skipping an unchanged type avoids inflating the layout again and throwing away any text or
    // images already set on the success view.
    if (this.type == type) return
    applyType(type)
  }

  private fun applyType(type: ViewEffect) {
    this.type = type
    val layoutRes = when (type) {
      ViewEffect.Refresh -> R.layout.collection_buy_success_view
      ViewEffect.Retry -> R.layout.buy_success_view
      ViewEffect.Dismiss -> R.layout.bank_transfer_confirm_view
      ViewEffect.Refreshed -> R.layout.recurring_buy_confirm_view
      ViewEffect.Loading -> R.layout.sending_succes_view
    }
    // ViewSwitcher throws if given more than two children, so the old success view is removed
    // before its replacement is added.
    if (getChildAt(1) != null) removeViewAt(1)
    // attachToRoot is false, so the inflated view is returned unattached and then added explicitly
    // at index 1.
    val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
    view.setBackgroundColor(
        ContextCompat.getColor(
            view.context,
            if (type == ViewEffect.Dismiss) R.color.design_green else R.color.primary
        )
    )
    successView = view
    addView(successView, 1)
  }

  fun showSuccess() {
    displayedChild = 1
    performLightHaptic()
  }

  fun setBuySuccessImage(image: Int) {
    // findViewById returns null if the current success layout lacks this id, and the call on it
    // then throws.
    findViewById<ImageView>(R.id.buy_success_image_view).setImageResource(image)
  }

  fun setTransferSuccessImage(image: Int) {
    findViewById<ImageView>(R.id.imageview_bank_transfer_success).setImageResource(image)
  }

  fun setSuccessTextForBuy(formattedAmount: String) {
    findViewById<TextView>(R.id.textView).text = formattedAmount
  }

  fun setBankTransferSuccessText(template: String, bankDescription: String) {
    findViewById<TextView>(
        R.id.textview_bank_transfer_success).text = TextUtils.expandTemplate(
        template,
        toSpannable(bankDescription)
    )
  }

  fun setRecurringDetails(
    formattedCurrency: String,
    formattedAmount: String,
    formattedFrequency: String,
    formattedTotalYear: String,
    scheduled: Boolean = false
  ) {
    findViewById<TextView>(R.id.textView_scheduled).text = TextUtils.expandTemplate(
      context.getString(R.string.recurring_buy_scheduled),
      toSpannable(formattedAmount),
      toSpannable(formattedCurrency)
    )
    // The value "payday" is swapped for the bimonthly string resource; any other frequency passes
    // through unchanged.
    val perFrequency = if (formattedFrequency
        == "payday") context.getString(R.string.recurring_buy_bimonthly)
    else formattedFrequency
    findViewById<TextView>(R.id.textView_recurring).text =
      TextUtils.expandTemplate(
        context.getString(R.string.recurring_buy_frequency), toSpannable(perFrequency.capitalize())
      )
    findViewById<TextView>(R.id.textView_summary).text =
        if (scheduled)
          TextUtils.expandTemplate(
              context.getString(R.string.recurring_buy_collection_summary),
              formattedAmount, perFrequency, formattedTotalYear
          )
        else
          TextUtils.expandTemplate(
              context.getString(R.string.recurring_buy_summary),
              formattedAmount, perFrequency, formattedTotalYear, formattedCurrency
      )
  }

  private fun toSpannable(str: String): Spannable {
    // Wraps the text and bolds it through the design span helper, so template values stand out.
    return android.text.SpannableString(str).applyBoldFont(
        context
    )
  }

  fun setCollectionSuccessText(formattedAmount: String, numOfCollection: Int) {
    val template = context.getString(R.string.buy_collection_success_text)
    // ^1 gets the plural coin string chosen by numOfCollection (for 3, the plural form showing 3),
    // and ^2 gets the bold formatted amount.
    val amountText = android.text.SpannableString(resources.getQuantityString(
            R.plurals.coins, numOfCollection, numOfCollection)).applyBoldFont(context)
    val numOfCollectionText = android.text.SpannableString(formattedAmount).applyBoldFont(context)
    findViewById<TextView>(
        R.id.textView
    ).text = TextUtils.expandTemplate(template, amountText, numOfCollectionText)
  }

  fun successClicks(): Observable<Unit> {
    // Clicks anywhere on the switcher are dropped unless the success child at index 1 is
    // displayed.
    return clicks()
        .filter { displayedChild == 1 }
  }

  companion object
}
