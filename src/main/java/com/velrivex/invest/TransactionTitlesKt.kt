/*
 * Produces the title and fiat-value text shown for a transaction, choosing a string resource from
 * its kind and status. Completed transactions get a plain String, while error and pending ones get
 * a Spannable recoloured by the private helpers at the bottom: gray for error and blue for
 * pending. Deposit and withdrawal titles ignore the name, gifted receives use the same free-coin
 * string in every state, and a gift's fiat value is replaced by the free label.
 */
package com.velrivex.invest

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.velrivex.design.span.setTextColor
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionKind

fun Transaction.getTransactionTitle(context: Context, name: String): CharSequence {
    // The three status checks are taken once up front, and each branch tests complete, then error,
    // then pending. If more than one holds, the earlier check wins, and if none holds the title is
    // an empty string.
    val isPending = status.isPending()
    val isComplete = status.isComplete()
    val isError = status.isError()

    // The when is used as an expression with no else branch, so it must cover every
    // TransactionKind; a new kind fails to compile until a branch is added here.
    val titleResource = when (kind) {
        TransactionKind.BUY ->
            when {
                isComplete ->
                    context.getString(R.string.transaction_adapter_title_buy_complete, name)
                isError ->
                    context.getFormattedSpannable(R.string.transaction_adapter_title_buy_error, name).applyGrayColor(context)
                isPending ->
                    context.getFormattedSpannable(R.string.transaction_adapter_title_buy_pending, name).applyBlueColor(context)
                else ->
                    ""
            }
        TransactionKind.SELL -> when {
            isComplete ->
                context.getString(R.string.transaction_adapter_title_sell_complete, name)
            isError ->
                context.getFormattedSpannable(R.string.transaction_adapter_title_sell_error, name).applyGrayColor(context)
            isPending ->
                context.getFormattedSpannable(R.string.transaction_adapter_title_sell_pending, name).applyBlueColor(context)
            else ->
                ""
        }
        // Deposits and withdrawals load resources without formatting arguments, so name is unused
        // for them.
        TransactionKind.DEPOSIT -> when {
            isComplete ->
                context.getString(R.string.transaction_adapter_title_deposit_complete)
            isError ->
                context.getSpannableResource(R.string.transaction_adapter_title_deposit_error).applyGrayColor(context)
            isPending ->
                context.getSpannableResource(R.string.transaction_adapter_title_deposit_pending).applyBlueColor(context)
            else ->
                ""
        }
        TransactionKind.WITHDRAWAL -> when {
            isComplete ->
                context.getString(R.string.transaction_adapter_title_withdraw_complete)
            isError ->
                context.getSpannableResource(R.string.transaction_adapter_title_withdraw_error).applyGrayColor(context)
            isPending ->
                context.getSpannableResource(R.string.transaction_adapter_title_withdraw_pending).applyBlueColor(context)
            else ->
                ""
        }
        TransactionKind.SPEND -> when {
            isComplete ->
                context.getString(R.string.transaction_adapter_title_send_complete, name)
            isError ->
                context.getFormattedSpannable(R.string.transaction_adapter_title_send_error, name).applyGrayColor(context)
            isPending ->
                context.getFormattedSpannable(R.string.transaction_adapter_title_send_pending, name).applyBlueColor(context)
            else ->
                ""
        }
        TransactionKind.RECEIVE -> when {
            // Gifts are checked before the normal receive titles, so a gifted receive never uses
            // the receive resources.
            isGift -> {
                when {
                    isComplete ->
                        context.getString(R.string.free_coin, name)
                    isError ->
                        context.getFormattedSpannable(R.string.free_coin, name).applyGrayColor(context)
                    isPending ->
                        context.getFormattedSpannable(R.string.free_coin, name).applyBlueColor(context)
                    else ->
                        ""
                }
            }
            else -> {
                when {
                    isComplete ->
                        context.getString(R.string.transaction_adapter_title_receive_complete, name)
                    isError ->
                        context.getFormattedSpannable(R.string.transaction_adapter_title_receive_error, name).applyGrayColor(context)
                    isPending ->
                        context.getFormattedSpannable(R.string.transaction_adapter_title_receive_pending, name).applyBlueColor(context)
                    else ->
                        ""
                }
            }
        }
        // Reaching UNKNOWN throws instead of returning a title, so callers must not pass such
        // transactions here.
        TransactionKind.UNKNOWN ->
            throw UnsupportedOperationException("This TransactionKind should be deleted.")
    }

    return titleResource
}

/**
 * For a gift the passed formattedFiatValue is ignored and the free label is returned uncoloured;
 * otherwise the value is wrapped in a SpannableString so it can be coloured charcoal gray.
 */
fun Transaction.getFiatValueText(context: Context, formattedFiatValue: String): CharSequence {
    return when {
        isGift -> context.getString(R.string.free)
        else -> SpannableString(formattedFiatValue).setTextColor(context, R.color.design_charcoal_gray)
    }
}

/**
 * Pending titles are coloured with design_blue, and error titles use design_gray_light_text below.
 */
private fun Spannable.applyBlueColor(context: Context) = setTextColor(context, R.color.design_blue)

private fun Spannable.applyGrayColor(context: Context) = setTextColor(context, R.color.design_gray_light_text)
