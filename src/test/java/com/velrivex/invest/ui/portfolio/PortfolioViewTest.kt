/*
 * Checks what the portfolio screen shows and what it opens for two kinds of customer. A Ledger
 * customer with a deposit and a buy sees the balance, a BTC allocation slice and a transaction
 * card that follows a later deposit. For that customer, the deposit button and the recurring-buy
 * popup start the expected screens. A newly onboarded customer sees the complete-your-account
 * card, and an upcoming-buy card once a bank and a recurring order exist. opens picks out the
 * single activity that a tap starts.
 */
package com.velrivex.invest.ui.portfolio

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.actions.CreateRecurringOrderAction
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.RecurringCurrencyType
import com.velrivex.invest.ui.allocations.AllocationsSmartView
import com.velrivex.invest.ui.banks.plaid.LinkBankActivity
import com.velrivex.invest.ui.buy.BuyActivity
import com.velrivex.invest.ui.portfolio.cards.TransactionCardView
import com.velrivex.invest.ui.portfolio.cards.UpcomingTransactionCardView
import com.velrivex.invest.ui.portfolio.injection.CompleteProfileView
import com.velrivex.invest.ui.recurring.RecurringBuyDetailsActivity
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity
import com.velrivex.stub.server.Bank
import io.reactivex.Flowable
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, qualifiers = "w400dp-h2000dp")
class PortfolioViewTest {

    /** J34: signed in, the portfolio shows the server's balances, allocation and transactions, and a pushed one. */
    @Test
    fun showsTheCustomersBalancesAllocationAndTransactions() {
        val ledger = Ledger("portfolio-${System.nanoTime()}@example.com")
        ledger.deposit("100")
        ledger.buy("BTC", 4000)

        val main = Jobs.launch().also { Jobs.idle(30) }
        val cards = main.findViewById<RecyclerView>(R.id.recycler_portfolio)
        // single() requires exactly one TransactionCardView among the laid-out children.
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.filterIsInstance<TransactionCardView>().single()
        assertEquals(View.GONE, main.findViewById<View>(R.id.sign_in_container).visibility)
        // $60.00 is the $100 deposit less the $40 buy.
        assertEquals("$60.00", main.findViewById<TextView>(R.id.text_price).text.toString())
        val chart = main.findViewById<AllocationsSmartView>(R.id.piechart_portfolio_allocations)
        assertEquals("BTC", chart.data.dataSet.getEntryForIndex(0).label)
        assertTrue(Jobs.texts(card).containsAll(listOf("Bought BTC", "$40.00", "Deposited", "$100.00")))

        ledger.deposit("25")
        Jobs.idle(80) // past the next customer poll, whose answer may cross the pushed balance
        // After the second deposit the card leads with it: among the non-empty texts, index 0 is
        // its label and index 2 its amount.
        assertEquals(listOf("Deposited", "$25.00"), Jobs.texts(card).filter { it.isNotEmpty() }.let { listOf(it[0], it[2]) })
        // This is $60 plus the $25 deposit.
        assertEquals("$85.00", main.findViewById<TextView>(R.id.text_price).text.toString())

        // the wallet's Deposit opens the deposit form
        val deposit = main.findViewById<View>(R.id.button_portfolio_action_1)
        assertTrue(deposit.isShown)
        // The deposit form is recognised by its transferKind extra rather than by its class.
        assertEquals("deposit", opens(main, deposit).getStringExtra("transferKind"))
        // with a buy and no recurring order yet, the portfolio offers one; its button sets it up
        val popup = ShadowDialog.getShownDialogs().single { it.isShowing && it.findViewById<View>(R.id.close_recurring) != null }
        assertEquals(BuyActivity::class.java.name, opens(main, popup.findViewById(R.id.button)).component!!.className)
    }

    /** J34: the complete-your-account cards (no bank, no recurring buy) and, once one is set up, the upcoming recurring buy open their screens. */
    @Test
    fun completeYourAccountAndUpcomingBuyCardsOpenTheirScreens() {
        val customer = Jobs.onboarded()
        val main = Jobs.launch().also { Jobs.idle(30) }
        val cards = main.findViewById<RecyclerView>(R.id.recycler_portfolio)
        val profile = (0 until cards.childCount).map { cards.getChildAt(it) }.filterIsInstance<CompleteProfileView>().single()
        assertTrue(Jobs.texts(profile).containsAll(listOf(main.getString(R.string.card_add_bank_title), main.getString(R.string.recurring_cta_card_title))))
        assertEquals(LinkBankActivity::class.java.name, opens(main, profile.findViewById(R.id.card_add_bank)).component!!.className)
        assertEquals(RecurringBuyInterstitialActivity::class.java.name, opens(main, profile.findViewById(R.id.card_recurring)).component!!.className)

        // The bank is put straight into the store so that the recurring order, created through the
        // app's own transformer, can name b1.
        customer.banks["b1"] = Bank("b1", "Checking 1234", "plaid", true, emptyList())
        Flowable.just(CreateRecurringOrderAction("b1", "BTC", Money(BigDecimal("25"), "USD"), "weekly", 1, null, type = RecurringCurrencyType.COIN))
            .compose(main.appComponent().getRateUseCase().createRecurringOrderTransformer).blockingLast()
        Jobs.idle(30)
        // With a recurring order in place, the list must hold exactly one
        // UpcomingTransactionCardView.
        val upcoming = (0 until cards.childCount).map { cards.getChildAt(it) }.filterIsInstance<UpcomingTransactionCardView>().single()
        assertEquals(RecurringBuyDetailsActivity::class.java.name, opens(main, upcoming.findViewById(R.id.upcoming_transaction1)).component!!.className)
    }

    /** What a tap on [view] starts from [main], past what the screen started before. */
    private fun opens(main: Activity, view: View): Intent {
        // Drains the activities already recorded as started, so the intent returned is the one
        // from this tap; the !! fails when the tap starts nothing.
        while (shadowOf(main).nextStartedActivity != null) Unit
        view.performClick()
        Jobs.idle(2)
        return shadowOf(main).nextStartedActivity!!
    }
}
