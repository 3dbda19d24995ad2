/*
 * Formats Money against a Currency2 without a stream, with the same sign, precision and truncation
 * rules as MoneyDisplayMapper plus an option to turn off grouping. formatBalanceLabel adds a grey
 * note from a string resource after a formatted balance. formatAmountText formats text the user
 * typed: it groups the whole part and keeps the fraction as typed.
 */
package com.velrivex.invest.format

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.velrivex.design.span.setTextColor
import com.velrivex.invest.R
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.Money
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object MoneyFormatter {

    fun formatBalanceLabel(context: Context, balance: Money, currency: Currency2): CharSequence {
        // The balance keeps the default text colour; only the resource text after the space is
        // coloured grey.
        return SpannableStringBuilder(formatMoney(balance, currency))
            .append(" ")
            .append(
                SpannableString(context.getString(R.string.buy_availability_fiat))
                    .setTextColor(context, R.color.design_gray_light_text)
            )
    }

    fun formatMoney(
        money: Money?,
        currency: Currency2?,
        moneyFormat: DisplayStyle = DisplayStyle.SYMBOL,
        decimalFormat: DecimalPrecision = DecimalPrecision.DEFAULT,
        grouping: Boolean = true
    ): String {
        // "--" is the marker that MoneyDisplayMapper.buildChangeRepresentation checks for.
        if (money == null || currency == null) {
            return "--"
        }

        val amount = money.amount
        var numberFormat = NumberFormat.getNumberInstance(Locale.US)
        if (currency.currencyType == CurrencyType.FIAT) {
            if (moneyFormat == DisplayStyle.SYMBOL) {
                numberFormat = NumberFormat.getCurrencyInstance(Locale.US)
                numberFormat.currency = Currency.getInstance(currency.code)
                if (numberFormat is DecimalFormat) {
                    // USD keeps the Locale.US symbols. Every other fiat code gets a copy of those
                    // symbols, and only EUR and GBP get their sign set explicitly.
                    if (currency.code != "USD") {
                        // The getter returns a copy, so the copy is set back on the format below.
                        val fastSymbol = numberFormat.decimalFormatSymbols
                        when (currency.code) {
                            "EUR" -> {
                                fastSymbol.currencySymbol = "€"
                                fastSymbol.internationalCurrencySymbol = "€"
                            }
                            "GBP" -> {
                                fastSymbol.currencySymbol = "£"
                                fastSymbol.internationalCurrencySymbol = "£"
                            }
                        }
                        numberFormat.decimalFormatSymbols = fastSymbol
                    }
                }
            }
        }

        // For a currency with precision 2 and subunits 8, DEFAULT shows 1.5 as "1.50", while
        // MAX_DECIMALS shows "1.50000000".
        when (decimalFormat) {
            DecimalPrecision.NO_DECIMAL -> {
                numberFormat.isParseIntegerOnly = true
                numberFormat.maximumFractionDigits = 0
                numberFormat.minimumFractionDigits = 0
            }

            DecimalPrecision.DEFAULT -> {
                numberFormat.maximumFractionDigits = currency.subunits
                numberFormat.minimumFractionDigits = currency.precision
            }

            DecimalPrecision.MAX_DECIMALS -> {
                numberFormat.maximumFractionDigits = currency.subunits
                numberFormat.minimumFractionDigits = currency.subunits
            }
        }

        // Truncates toward zero, so 9.999 at two digits shows "9.99". With grouping off, 1234567.5
        // in RAW at two digits shows "1234567.50" instead of "1,234,567.50".
        numberFormat.roundingMode = RoundingMode.DOWN
        if (!grouping) {
            numberFormat.isGroupingUsed = false
        }

        // The absolute value is formatted, so a negative amount shows no sign.
        return when (moneyFormat) {
            DisplayStyle.SYMBOL -> {
                if (currency.currencyType == CurrencyType.FIAT) {
                    numberFormat.format(amount.abs())
                } else {
                    "${numberFormat.format(amount.abs())} ${currency.displayCode}"
                }
            }

            DisplayStyle.RAW -> {
                numberFormat.format(amount.abs())
            }

            DisplayStyle.ACRONYM -> {
                "${numberFormat.format(amount.abs())} ${currency.displayCode}"
            }
        }
    }

    /**
     * For fiat, the whole part gets US comma grouping and a dollar sign, and the fraction stays as
     * typed. "1234.5" gives "$1,234.5", "1234." gives "$1,234." and "1234" gives "$1,234". An
     * empty whole part, as in ".5" or "", makes BigInteger throw NumberFormatException. Non-fiat
     * text is returned with a space and the display code added.
     */
    fun formatAmountText(money: String, currency: Currency2): String {
        return if (currency.isFiat) {
            return if (money.contains(".")) {
                val amount = money.split(".")
                if (amount.size >= 2) {
                    "$${NumberFormat.getNumberInstance(Locale.US).format(BigInteger(amount[0]).abs())}" + ".${amount[1]}"
                } else {
                    money
                }
            } else {
                "$${NumberFormat.getNumberInstance(Locale.US).format(BigInteger(money).abs())}"
            }
        } else {
            "$money ${currency.displayCode}"
        }
    }
}
