/*
 * Holds the state of the screen for buying a collection of crypto assets, with values derived from
 * that state at read time. Quotes, orders and transactions are joined by id: each order carries a
 * quoteId and a transactionId, and completed transactions, pending quotes and display rows come
 * from matching those ids. Retry quotes and orders run alongside the main lists, and
 * getTransactionsForOrders switches to the retry orders as soon as any retry quote exists. The
 * getters at the end expose these results to the screen, many of them under another name.
 */
package com.velrivex.invest.ui.collections

import android.content.Context
import com.velrivex.invest.R
import com.velrivex.invest.domain.actions.CollectionBuyOrder
import com.velrivex.invest.domain.actions.CollectionOrdersState
import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import com.velrivex.invest.domain.actions.RecurringOrderResult
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.CollectionBuyQuote
import com.velrivex.invest.domain.models.FundingSource
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import java.math.BigDecimal
import com.velrivex.invest.ui.collections.BuyItem as CollectionBuyRow

/**
 * isRecurringEnabled and selectedFrequency have no defaults, so every construction must supply
 * both.
 */
data class CollectionBuyViewModel(
    val collection: InvestmentCollection? = null,
    val guidedCollection: InvestmentCollection? = null,
    val collectionNotFound: Boolean? = null,
    val isRecurringEnabled: Boolean,
    val amount: String = "",
    val fiatCurrency: Currency2? = null,
    val rates: List<Rate> = emptyList(),
    val fiatBalance: Balance? = null,
    val inProgress: Boolean = false,
    val buySuccessful: Boolean = false,
    val error: Error? = null,
    val quotes: List<CollectionBuyQuote> = emptyList(),
    val transactions: List<Transaction> = emptyList(),
    val orders: List<CollectionBuyOrder> = emptyList(),
    val confirmInProgress: Boolean = false,
    val confirmOrderError: CollectionOrdersState.Error? = null,
    val listeningForTransaction: Boolean = false,
    val retryQuoteLoading: Boolean = false,
    val retryQuotes: List<CollectionBuyQuote> = emptyList(),
    val retryOrders: List<CollectionBuyOrder> = emptyList(),
    val retryInProgress: Boolean = false,
    val shareLinkViewed: Boolean? = null,
    val ratingDialogViewed: Boolean? = null,
    val recurringFrequencySection: RecurringPickerStep = RecurringPickerStep.HIDDEN,
    val selectedFrequency: RecurringFrequency,
    val bankAccounts: List<BankAccount> = emptyList(),
    val showFundingSourceSelector: Boolean = false,
    val selectedAccount: FundingSource? = null,
    val updateKeypadStringRepresentation: String = "",
    val createRecurringInProgress: Boolean = false,
    val createRecurringError: CreateRecurringOrderResult.Error? = null,
    val createdRecurringOrder: RecurringOrder? = null,
    val confirmRecurringInProgress: Boolean = false,
    val confirmRecurringError: RecurringOrderResult.Error? = null,
    val confirmRecurringSuccess: Boolean = false,
    val hasViewedRecurringBuyInterstitial: Boolean = false,
    val isGuidedExperience: Boolean = false,
    val enableConfirmDialog: Boolean = true,
    val hasSeenAmountTooSmallDialog: Boolean? = null,
    val exceedsBalanceError: CollectionOrdersState.Empty? = null,
    val isBitcoinBonanzaEligible: Boolean = false,
    val hasConsumedBonanza: Boolean = false,
    val consented: Boolean = false,
    val isGuidedReview: Boolean = false
) {
    data class Error(val title: String, val detail: String)

    // Keeps allocation order and skips allocations whose currency is null or not crypto; gives an
    // empty list when the collection or its allocations are null.
    fun allocatedCurrencies() =
        collection?.allocations?.mapNotNull {
            it.currency?.takeIf { currency -> currency.isCrypto }
        } ?: emptyList()

    // The first matching branch wins, so a selected bank account shows its name even when other
    // conditions hold. A non-bank funding source falls through to the balance label, and the label
    // is empty when the balance or the currency is missing.
    fun getSourceLabel(context: Context): CharSequence = when {
        selectedAccount is BankAccount -> selectedAccount.displayName()
        standardFrequency && bankAccounts.isEmpty() -> context.getString(R.string.recurring_add_bank_account)
        fiatBalance != null && fiatCurrency != null -> MoneyFormatter.formatBalanceLabel(
            context,
            fiatBalance.balance,
            fiatCurrency
        )

        else -> ""
    }

    // Shows "--" until a fiat currency is known; the typed amount string goes straight into Money.
    fun formatFiatAmount(): String {
        return fiatCurrency?.let {
            MoneyFormatter.formatMoney(
                Money(amount, it.code),
                it
            )
        } ?: "--"
    }

    // Sums the fiat equivalent of completed transactions from both order lists; the !! requires
    // fiatCurrency to be set before this is called.
    fun formatTotalEquivalent(): String {
        val totalEquivalent = getCompletedTransactions().fold(BigDecimal.ZERO) { acc, tx ->
            acc + tx.equivalent.amount
        }
        val currency = fiatCurrency!!
        return MoneyFormatter.formatMoney(Money(totalEquivalent, currency.code), currency)
    }

    fun buildQuoteRows() = buildRows(quotes)

    // Each crypto allocation with no quote becomes a failed row; with allocations BTC, ETH and SOL
    // and quotes for BTC and ETH, only SOL gets a failed row.
    fun buildCurrencyRows() = allocatedCurrencies().filter { currency ->
        quotes.none { it.to.currency == currency.code }
    }.map { currency ->
        val percent = collection?.allocations
            ?.first { it.currency?.code == currency.code }
            ?.percentValue

        CollectionBuyRow.FailedCollectionBuyItem(
            currency = currency,
            percentage = percent,
            fiatCurrency = fiatCurrency
        )
    }

    // An order stays pending while its transaction is not completed or while isQuote() holds; the
    // result is the quotes whose ids match those orders' quoteIds.
    fun getPendingQuotes(): List<CollectionBuyQuote> {
        val orderTransactionIds = getCompletedTransactions().map { transaction ->
            transaction.id
        }.let { completedTransactionIds ->
            orders.filter { order ->
                val isInTransactions = completedTransactionIds.find { it == order.transactionId } != null
                !isInTransactions || order.isQuote()
            }.map {
                it.quoteId
            }
        }
        return quotes.filter {
            orderTransactionIds.contains(it.id)
        }
    }

    fun buildRetryRows() = buildRows(retryQuotes)

    // Sums price times amount over all quotes; two quotes at 100 for 0.5 and 40 for 1 give 90.
    // Returns null with no fiat currency.
    fun formatTotalValue(): String? {
        val currency = fiatCurrency ?: return null
        val amount = quotes.fold(BigDecimal.ZERO) { accu, quote ->
            accu + (quote.price.amount * quote.to.amount)
        }
        return MoneyFormatter.formatMoney(Money(amount, currency.code), currency)
    }

    fun isDismissed() = false

    fun isRetryBusy() = retryInProgress || retryQuoteLoading

    // Unlike isRetryBusy, this ignores retryInProgress.
    fun isBusy() = confirmInProgress || retryQuoteLoading

    fun hasRetryQuotes() = retryQuotes.isNotEmpty()

    // Once any retry quote exists, only retry orders are matched, so transactions for the original
    // orders drop out of the result.
    fun getTransactionsForOrders() = transactions.filter {
        val ids = if (hasRetryQuotes()) retryOrders else orders
        ids.any { order -> order.transactionId == it.id }
    }

    // Matches transactions against both order lists, then keeps only those with COMPLETED status.
    fun getCompletedTransactions(): List<Transaction> {
        return transactions.filter { tx ->
            (orders + retryOrders).any { it.transactionId == tx.id }
        }.filter {
            it.status == TransactionStatus.COMPLETED
        }
    }

    // Null counts as neither: the share link must be explicitly unviewed and the dialog explicitly
    // unviewed.
    fun shouldShowRatingDialog(): Boolean = shareLinkViewed == false && ratingDialogViewed == false

    // A null selection counts as neither kind of source.
    fun hasNonBankAccountSelected(): Boolean = selectedAccount != null && selectedAccount !is BankAccount

    fun hasBankAccountSelected(): Boolean = selectedAccount is BankAccount

    // A missing balance counts as zero.
    fun isBalanceZero(): Boolean = fiatBalance == null || fiatBalance.balance.isZero

    // Skips a quote when no fiat currency is set or when its target is not a crypto allocation.
    // The first call cannot miss, because toCurrency came from the same allocations. marketCap is
    // the matching rate's price, or null when no rate matches.
    private fun buildRows(source: List<CollectionBuyQuote>): List<CollectionBuyRow.CollectionBuyItem> {
        return source.mapNotNull { val qq = it
            val currency = fiatCurrency ?: return@mapNotNull null

            val toCurrency = allocatedCurrencies()
                .firstOrNull { currency -> currency.code == qq.to.currency }
                ?: return@mapNotNull null

            val percent = collection?.allocations
                ?.first { it.currency?.code == toCurrency.code }
                ?.percentValue

            val marketCap = rates.firstOrNull { it.currency == qq.to.currency }?.price?.amount

            CollectionBuyRow.CollectionBuyItem(
                quote = qq,
                fromCurrency = currency,
                toCurrency = toCurrency,
                percentage = percent,
                marketCap = marketCap
            )
        }
    }

    // NoFrequency means a one-time buy; any other frequency means recurring.
    val standardFrequency = selectedFrequency !is RecurringFrequency.NoFrequency

    // Recurring buys get the higher limit, 3500 against 2500.
    val amountLimit = if (standardFrequency) 3500L else 2500L

    // Declared in the body, so equals, hashCode and copy ignore it, and a copy starts it at false.
    var loading = false

    val successful: Boolean
        get() = buySuccessful || confirmRecurringSuccess

    // A one-time buy with a missing or zero fiat balance.
    val zeroBalanceRecurring: Boolean
        get() = !standardFrequency && isBalanceZero()

    val needsBankAccount: Boolean
        get() = standardFrequency && bankAccounts.isEmpty()

    // False while the amount is empty or the currency or collection is missing; with a minimum of
    // 10, an amount of "5" gives true.
    val amountTooSmall: Boolean
        get() = fiatCurrency != null && amount.isNotEmpty() && collection != null &&
            Money(amount, fiatCurrency.code).amount < collection.minimum.amount

    // Offered only on one-time buys, and only until consumed.
    val shouldPromptBonanza: Boolean
        get() = !hasConsumedBonanza && isBitcoinBonanzaEligible && !standardFrequency

    // What the screen reads, derived from the fields above.
    val isRecurringMode get() = standardFrequency
    val isRecurringAvailable get() = isRecurringEnabled
    val currency get() = fiatCurrency
    val titleText get() = collection?.displayName ?: ""
    // The big amount field shows the typed amount in the fiat currency.
    val focusText get() = fiatCurrency?.let { if (amount.isEmpty()) "" else ReferenceTextMapper.apply(this) }
    val allocations get() = collection?.allocations ?: emptyList()
    // Continue stays off while a request is in flight, even with an amount typed.
    val isContinueEnabled get() = amount.isNotEmpty() && !inProgress
    val isLoading get() = inProgress
    val isFinished get() = isDismissed()
    val hasCurrencyBalance get() = !isBalanceZero()
    val hasZeroBalance get() = isBalanceZero()
    val hasPendingBankAccount get() = hasBankAccountSelected()
    val isLoadingFundingSources get() = createRecurringInProgress
    val isSelectingFundingSource get() = showFundingSourceSelector
    val pickerStep get() = recurringFrequencySection
    val requiresDeposit get() = zeroBalanceRecurring
    // Depends on bank accounts, not on the balance: true for a recurring buy with no bank
    // accounts.
    val insufficientBalance get() = needsBankAccount
    val belowMinimumAmount get() = amountTooSmall
    val showMinimumDeposit get() = exceedsBalanceError != null
    val orderFailure get() = confirmOrderError
    val recurringOrder get() = createdRecurringOrder
    // A recurring buy is confirmed once its order is created, a one-time buy once its quotes arrive.
    val showConfirmation get() = if (standardFrequency) createdRecurringOrder != null else quotes.isNotEmpty()
    val items get() = buildQuoteRows()
    val formattedAmount get() = formatFiatAmount()
    val confirmSubtext get() = formatTotalValue()
    // Also complete once every order's transaction has completed.
    val isComplete get() = successful || (orders.isNotEmpty() && getCompletedTransactions().size == orders.size)
    val isRetryComplete get() = hasRetryQuotes() && buySuccessful
    val orderProgress get() = getTransactionsForOrders()
    val isSubmitting get() = confirmInProgress || listeningForTransaction
    val isRetrying get() = hasRetryQuotes()
    val isRetryLoading get() = isRetryBusy()
    val failedOrders get() = buildRetryRows()
    // -1 shows the recurring success in place.
    val successDelay get() = if (confirmRecurringSuccess) -1L else 0L
    // Gives four empty strings until a recurring order exists; after that, OrderSummaryMapper
    // supplies the messages.
    val successMessages get() = if (createdRecurringOrder == null) List(4) { "" } else OrderSummaryMapper.apply(this)
    val showShareLinkInterstitial get() = shareLinkViewed == false
    // Shown on one-time buys until it has been viewed once.
    val showRecurringBuyInterstitial get() = !standardFrequency && !hasViewedRecurringBuyInterstitial
    // Shown only after a successful buy that still qualifies for the bonanza.
    val showBitcoinBonanza get() = successful && shouldPromptBonanza
}
