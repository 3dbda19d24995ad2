/*
 * Builds display strings for money as RxJava Flowables, plus the arrow and colour that go with a
 * change. Each stream looks up the Currency2 from CurrencyRepository and uses only its first
 * emission. That currency is mapped to text by MoneyAmountFunction, which applies the same rules
 * as MoneyFormatter.formatMoney to an amount string. Non-fiat money is first multiplied by the
 * first Rate from RateRepository. ChangeRepresentation pairs the text with a drawable and colour
 * chosen by trendIndicator from the value's sign; a "--" text keeps the defaults.
 */
package com.velrivex.invest.format

import com.velrivex.invest.R
import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class MoneyDisplayMapper(
    private val currencyManager: CurrencyRepository,
    private val rateManager: RateRepository
) {


    fun streamFormattedAmount(
            currencyCode: String?,
            amount: String?,
            moneyFormat: DisplayStyle,
            decimalFormat: DecimalPrecision
    ): Flowable<String> {
        // Null money reaches here with a null code, so it returns "--" even though its amount
        // arrives as the text "null".
        if (currencyCode.isNullOrEmpty() || amount.isNullOrEmpty()) {
            return Flowable.just("--")
        }

        // A non-numeric amount string throws inside map when BigDecimal parses it, and the stream
        // ends with that error.
        return currencyManager.streamCurrency(currencyCode)
                .take(1L)
                .distinctUntilChanged()
                .map(MoneyAmountFunction(moneyFormat, decimalFormat, amount))
    }

    fun streamFormattedMoney(
            money: Money?,
            moneyFormat: DisplayStyle = DisplayStyle.SYMBOL,
            decimalFormat: DecimalPrecision = DecimalPrecision.DEFAULT
    ): Flowable<String> = streamFormattedAmount(
            currencyCode = money?.currency,
            amount = money?.amount.toString(),
            moneyFormat = moneyFormat,
            decimalFormat = decimalFormat
    )


    // Non-fiat balances are shown converted through the current rate
    fun streamRepresentation(money: Money?): Flowable<String> {
        if (money == null) {
            return Flowable.just("--")
        }

        // Only the first currency and the first rate are used. Fiat money is formatted as it is;
        // any other type is converted into the rate's price currency before formatting with SYMBOL
        // and DEFAULT.
        return currencyManager.streamCurrency(money.currency)
                .take(1L)
                .switchMap { currency ->
                    when (currency.currencyType) {
                        CurrencyType.FIAT -> streamFormattedMoney(money)

                        else -> rateManager.getRate(money.currency)
                                .take(1L)
                                .switchMap { rate -> streamFormattedMoney(convertBalance(money, rate)) }
                    }
                }
    }

    /**
     * Multiplies the rate's price by the balance and keeps the price's currency. For example, 2
     * units at a price of 1500 USD become 3000 USD.
     */
    fun convertBalance(balance: Money, rate: Rate): Money {
        val amount = rate.price.amount * balance.amount
        return Money(amount, rate.price.currency)
    }

    /**
     * Formats synchronously through MoneyFormatter, then picks the arrow and colour from the
     * amount's sign.
     */
    fun balanceRepresentation(money: Money?, currency: Currency2): ChangeRepresentation =
            buildChangeRepresentation(MoneyFormatter.formatMoney(money, currency), money?.amount)


    /**
     * Returns a drawable, or null, and a colour. Null gives no arrow and grey. Anything
     * PortfolioUtils.isZero accepts gives no arrow and dark grey; this is checked before the sign.
     * A positive value such as 0.05 gives an up arrow and green; anything else gives a down arrow
     * and red.
     */
    fun trendIndicator(decimal: BigDecimal?): Pair<Int?, Int> {
        return when {
            decimal == null -> Pair(null, R.color.design_charcoal_gray)
            PortfolioUtils.isZero(decimal) -> Pair(null, R.color.design_charcoal_gray_dark)

            decimal > BigDecimal.ZERO -> Pair(R.drawable.ic_arrow_up, R.color.design_green)
            else -> Pair(R.drawable.ic_arrow_down, R.color.design_red)
        }
    }

    /**
     * PercentFormatter drops the sign, so -0.05 reads "5.00%" and only the down arrow and red
     * colour show that it fell.
     */
    fun representChange(decimal: BigDecimal?): ChangeRepresentation = buildChangeRepresentation(PercentFormatter.formatPercent(decimal), decimal)


    /**
     * "--" is the shared null marker from the formatters; it gets no drawable and the default
     * light grey colour.
     */
    private fun buildChangeRepresentation(str: String, decimal: BigDecimal?): MoneyDisplayMapper.ChangeRepresentation {
        return if (str == "--") {
            MoneyDisplayMapper.ChangeRepresentation(str)
        } else {
            val (first, second) = trendIndicator(decimal)
            MoneyDisplayMapper.ChangeRepresentation(str, first, second)
        }
    }

    /**
     * By default there is no drawable and the text is light grey, which is what null or missing
     * values show.
     */
    data class ChangeRepresentation(
            val representation: String,
            val drawable: Int? = null,
            val fontColor: Int = R.color.design_gray_light_text
    )

    companion object {
        /**
         * Formats the amount string against the currency emitted by the stream, following the same
         * rules as MoneyFormatter.formatMoney but always with grouping.
         */
        private class MoneyAmountFunction(
                private val displayStyle: DisplayStyle,
                private val decimalPrecision: DecimalPrecision,
                private val amount: String
        ) : Function<Currency2, String> {
            override fun apply(currency: Currency2): String {
                return formatCurrencyAmount(currency)
            }

            private fun formatCurrencyAmount(currency: Currency2): String {
                var numberFormat = NumberFormat.getNumberInstance(Locale.US)
                // Only fiat amounts in SYMBOL style get a US-locale currency format; all other
                // cases use a plain US number format.
                if (currency.currencyType == CurrencyType.FIAT) {
                    if (displayStyle == DisplayStyle.SYMBOL) {
                        numberFormat = NumberFormat.getCurrencyInstance(Locale.US)
                        numberFormat.currency = Currency.getInstance(currency.code)
                        if (numberFormat is DecimalFormat) {
                            if (currency.code != "USD") {
                                // The getter returns a copy of the symbols, so the edited copy has
                                // to be set back on the format for the change to apply.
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

                // DEFAULT, for a currency with precision 2 and subunits 8, shows 1.5 as "1.50" and
                // 1.123456789 as "1.12345678"; MAX_DECIMALS pads both to eight digits.
                when (decimalPrecision) {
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

                // Truncates toward zero, so 9.999 at two digits shows "9.99" and is never rounded
                // up.
                numberFormat.roundingMode = RoundingMode.DOWN

                // Every style formats the absolute value, so the sign never appears in the text.
                // Non-fiat SYMBOL and ACRONYM add a space and the display code; RAW is the bare
                // number.
                return when (displayStyle) {
                    DisplayStyle.SYMBOL -> {
                        if (currency.currencyType == CurrencyType.FIAT) {
                            numberFormat.format(BigDecimal(amount).abs())
                        } else {
                            "${numberFormat.format(BigDecimal(amount).abs())} ${currency.displayCode}"
                        }
                    }

                    DisplayStyle.RAW -> {
                        numberFormat.format(BigDecimal(amount).abs())
                    }

                    DisplayStyle.ACRONYM -> {
                        "${numberFormat.format(BigDecimal(amount).abs())} ${currency.displayCode}"
                    }
                }
            }
        }
    }
}
