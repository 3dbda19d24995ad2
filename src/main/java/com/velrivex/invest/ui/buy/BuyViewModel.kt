/*
 * Holds the state of a buy or sell screen as one immutable data class. Constructor fields hold the
 * loaded currencies, rate, balance and quote, the entered text, and the progress and error flags
 * for one-time and recurring orders. Body properties derive flags from those fields once, when
 * each instance is built. The methods turn the same fields into titles, amounts and availability
 * text through MoneyFormatter and Android string resources. A change of state is a new instance,
 * usually made with copy(), so every derived flag is recomputed from the new fields.
 */
package com.velrivex.invest.ui.buy

import android.content.Context
import com.velrivex.invest.R
import com.velrivex.invest.domain.actions.ConfirmOrderError
import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import com.velrivex.invest.domain.actions.OrderError
import com.velrivex.invest.domain.actions.RecurringOrderResult
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Order
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.domain.models.OrderStatus
import com.velrivex.invest.domain.models.Quote
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.ui.CoinOrderInfoView
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import java.math.BigDecimal

/**
 * Only constructor fields take part in equals, hashCode and copy; the body properties below are
 * computed from them at construction.
 */
data class BuyViewModel(
    val cryptoCurrencyCode: String,
    val isRecurringEnabled: Boolean,
    val cryptoCurrency: Currency2? = null,
    val fiatCurrency: Currency2? = null,
    val rate: Rate? = null,
    val available: Balance? = null,
    val availableQuote: Quote? = null,
    val focus: CurrencyType = CurrencyType.FIAT,
    val focusString: String = "0",
    val equivalentString: String = "0",
    val createOrderInProgress: Boolean = false,
    val createOrderError: OrderError? = null,
    val confirmOrderInProgress: Boolean = false,
    val confirmOrderError: ConfirmOrderError? = null,
    val createRecurringInProgress: Boolean = false,
    val createRecurringError: CreateRecurringOrderResult.Error? = null,
    val createdRecurringOrder: RecurringOrder? = null,
    val confirmRecurringInProgress: Boolean = false,
    val confirmRecurringError: RecurringOrderResult.Error? = null,
    val confirmRecurringSuccess: Boolean = false,
    val orderSide: OrderSide,
    val order: Order? = null,
    val listeningForTransaction: Boolean = false,
    val transactionTimeout: Boolean = false,
    val shareLinkViewed: Boolean? = null,
    val ratingDialogViewed: Boolean? = null,
    val recurringFrequencySection: RecurringPickerStep = RecurringPickerStep.HIDDEN,
    val selectedFrequency: RecurringFrequency,
    val bankAccounts: List<BankAccount> = emptyList(),
    val showFundingSourceSelector: Boolean = false,
    val selectedAccount: FundingSource? = null,
    val hasViewedRecurringBuyInterstitial: Boolean = false,
    val isBitcoinBonanzaEligible: Boolean = false,
    val hasConsumedBonanza: Boolean = false
) {
    // Declared in the body, so it is outside equals and copy, and a copied instance starts at
    // false.
    var recurringInterstitialSeen = false
        private set

    // Any one of three conditions counts as complete: a timeout, a COMPLETED one-time order, or a
    // confirmed recurring order.
    val orderComplete = transactionTimeout || order?.status == OrderStatus.COMPLETED || confirmRecurringSuccess
    val busy = listeningForTransaction || confirmOrderInProgress || confirmRecurringInProgress
    // Only a FAILED order status or a confirmOrderError sets this; the create and recurring error
    // fields never do.
    val hasError = order?.status == OrderStatus.FAILED || confirmOrderError != null
    // True for every selectedFrequency except NoFrequency.
    val oneTimeBuy = selectedFrequency !is RecurringFrequency.NoFrequency
    // 3500 when oneTimeBuy is true, otherwise 2500.
    val amountLimit = if (oneTimeBuy) 3500L else 2500L
    // All four conditions must hold, so an ineligible user, a consumed bonanza, a set frequency or
    // a SELL each hides the hint.
    val showRecurringHint = !hasConsumedBonanza && isBitcoinBonanzaEligible && !oneTimeBuy && orderSide == OrderSide.BUY
    // After a one-time buy the recurring buy interstitial is offered, until it has been viewed.
    val showRecurringInterstitial = !hasViewedRecurringBuyInterstitial && isRecurringEnabled && !oneTimeBuy && orderSide == OrderSide.BUY

    // With no crypto currency loaded this returns true. Each side follows the currency's own flag.
    fun isSellAllowed(): Boolean = cryptoCurrency?.let {
        when (orderSide) {
            OrderSide.BUY -> cryptoCurrency.canBuy
            OrderSide.SELL -> cryptoCurrency.canSell
        }
    } ?: true

    // With focus FIAT but no fiatCurrency loaded, the amount falls back to the crypto code, so
    // "25" becomes Money("25", cryptoCurrencyCode).
    fun getFocusMoney(): Money =
        if (focus == CurrencyType.FIAT && fiatCurrency != null) {
            Money(focusString, fiatCurrency.code)
        } else {
            Money(focusString, cryptoCurrencyCode)
        }

    // Both legs of the order must be non-zero and a funding source chosen; a zero-amount quote
    // keeps confirm disabled.
    fun isReadyToConfirm() =
        !createOrderInProgress &&
            !confirmOrderInProgress &&
            order != null &&
            !order.from.isZero &&
            !order.to.isZero &&
            selectedAccount != null

    // Returns "" until cryptoCurrency is loaded.
    fun getTitle(context: Context): String {
        return cryptoCurrency?.let {
            if (oneTimeBuy) {
                context.getString(R.string.recurring_buy_toolbar_title, it.displayCode)
            } else {
                // The order's own quote wins over availableQuote; if neither yields a rate the
                // title is blank rather than showing the code alone.
                val rateString = order?.quote?.let { formatRate(it) }
                    ?: availableQuote?.let { formatRate(it) }
                    ?: ""
                if (rateString.isBlank()) {
                    ""
                } else {
                    context.getString(
                        R.string.buy_activity_title,
                        it.displayCode,
                        rateString
                    )
                }
            }
        } ?: ""
    }

    // The return inside the inline let exits formatRate itself, giving "" whenever the rate's
    // currency differs from fiatCurrency's code, which includes fiatCurrency being null.
    fun formatRate(quote: Quote): String =
        quote.exchangeRate?.let { exchangeRate ->
            if (exchangeRate.rate.currency != fiatCurrency?.code) {
                return ""
            }

            MoneyFormatter.formatMoney(exchangeRate.rate, fiatCurrency)
        } ?: ""

    // Cases are checked in order: a selected bank account shows its name, then a missing bank
    // account prompt when oneTimeBuy is true, then the balance.
    fun getAvailabilityText(context: Context): CharSequence =
        when {
            selectedAccount is BankAccount -> {
                selectedAccount.displayName()
            }
            oneTimeBuy && bankAccounts.isEmpty() -> {
                context.getString(R.string.recurring_add_bank_account)
            }
            else -> {
                available?.balance?.let { balance ->
                    if (balance.currency == fiatCurrency?.code) {
                        // A balance held in the fiat currency is shown as a plain balance label.
                        MoneyFormatter.formatBalanceLabel(
                            context,
                            available.balance,
                            fiatCurrency
                        )
                    } else if (cryptoCurrency != null &&
                            availableQuote != null &&
                            fiatCurrency != null) {
                        // A balance in any other currency is shown as the quote's from amount in
                        // the coin beside its to amount in the fiat.
                        context.getString(
                            R.string.buy_activity_availability_crypto,
                            MoneyFormatter.formatMoney(availableQuote.from, cryptoCurrency),
                            MoneyFormatter.formatMoney(availableQuote.to, fiatCurrency)
                        )
                    } else {
                        ""
                    }
                } ?: ""
            }
        }

    // FIAT focus formats with the fiat currency and every other CurrencyType with the coin; a
    // missing currency gives "".
    fun formatFocusAmount(): String =
        when (focus) {
            CurrencyType.FIAT -> {
                if (fiatCurrency != null) {
                    MoneyFormatter.formatAmountText(focusString, fiatCurrency)
                } else {
                    ""
                }
            }
            else -> {
                if (cryptoCurrency != null) {
                    MoneyFormatter.formatAmountText(focusString, cryptoCurrency)
                } else {
                    ""
                }
            }
        } ?: ""

    // Mirrors formatFocusAmount: with FIAT focus the equivalent is shown in the coin, otherwise in
    // the fiat.
    fun formatEquivalentAmount(): String {
        val equivalentRaw = when (focus) {
            CurrencyType.FIAT -> {
                if (cryptoCurrency != null) {
                    MoneyFormatter.formatAmountText(equivalentString, cryptoCurrency)
                } else {
                    ""
                }
            }
            else -> {
                if (fiatCurrency != null) {
                    MoneyFormatter.formatAmountText(equivalentString, fiatCurrency)
                } else {
                    ""
                }
            }
        } ?: ""
        // A formatted amount starting with a bare decimal point gets a leading zero
        return if (equivalentRaw.startsWith(".")) {
            "0$equivalentRaw"
        } else {
            // An amount such as ".5" is returned as "0.5", and "12.5" is returned unchanged.
            equivalentRaw
        }
    }

    // Throws if the order exists but fiatCurrency, cryptoCurrency or the quote's exchange rate is
    // null. The fee is always zero. A sell's order goes from the coin to the fiat, so its amounts
    // are swapped to pair the fiat with the dollars and the coin with the coin amount.
    fun buildOrderInfo() = order?.let {
        // With no order this returns null without touching the currencies.
        CoinOrderInfoView.OrderInfo(
            from = if (orderSide == OrderSide.BUY) it.from else it.to,
            fromCurrency = fiatCurrency!!,
            to = if (orderSide == OrderSide.BUY) it.to else it.from,
            toCurrency = cryptoCurrency!!,
            exchangeRate = it.quote?.exchangeRate!!,
            spread = BigDecimal.ZERO
        )
    }

    // A null flag means not yet loaded, so the dialog shows only once both flags are loaded and
    // both are false.
    fun shouldShowRatingDialog() = shareLinkViewed == false && ratingDialogViewed == false
    // With a source selected, exactly one of this and hasBankSource is true; with none, both are
    // false.
    fun hasNonBankSource() = selectedAccount != null && selectedAccount !is BankAccount
    fun hasBankSource() = selectedAccount != null && selectedAccount is BankAccount
    // A null balance counts as no balance, just as a zero one does.
    fun hasNoBalance() = available == null || available.balance.isZero

    companion object
}

// The presenter and the stream helpers name this state BuyViewModel2.
typealias BuyViewModel2 = BuyViewModel
