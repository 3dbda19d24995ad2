/*
 * Runs a deposit and then a withdrawal through BankTransferActivity against StubServer, with a
 * debit card and a linked bank so the picker has two entries. Each step clicks the real views,
 * waits with Jobs, then checks the screen and the server customer's balances and transactions. The
 * withdrawal reuses the main activity from the deposit link. successWords steps the main looper by
 * hand so the short-lived success view is read before the screen closes itself.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.velrivex.design.view.KeypadView
import com.velrivex.design.view.MfaView
import com.velrivex.invest.Jobs
import com.velrivex.invest.ShadowStartActivities
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.appComponent
import com.velrivex.invest.domain.banks.actions.AccountInfo
import com.velrivex.invest.domain.banks.actions.CreationSuccess
import com.velrivex.invest.domain.banks.actions.LinkBankAccountAction
import com.velrivex.stub.server.Bank
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, shadows = [ShadowStartActivities::class])
class BankTransferActivityTest {

    /** The success words the transfer screen shows before it closes by itself, 2.5 s later. */
    private fun successWords(screen: BankTransferActivity): List<String> {
        // Child 1 of this switcher is the success view.
        val switcher = screen.findViewById<ViewSwitcher>(R.id.viewSwitcher_bank_transfer)
        // one main-thread task at a time, so the success view is seen before the task that closes the screen runs
        val looper = shadowOf(Looper.getMainLooper())
        // Up to 500 rounds: run one queued main-thread task, or sleep 10 ms when none is queued,
        // until child 1 shows or the screen is finishing.
        repeat(500) { if (switcher.displayedChild != 1 && !screen.isFinishing) { if (looper.isIdle) Thread.sleep(10) else looper.runOneTask() } }
        // on a slow machine the screen may already be closing: the success view shown is what counts
        assertEquals(1, switcher.displayedChild)
        // The texts are read first; up to 50 more idles then let the screen's own close run, so
        // isFinishing holds for the caller.
        return Jobs.texts(switcher.currentView).also { repeat(50) { if (!screen.isFinishing) Jobs.idle(1) } }
    }

    /**
     * J44 and J45: from the wallet, deposit 100 USD from the linked bank, picked over the debit card
     * listed first, with a pause on the way; then withdraw 40 (to the bank: cards take no withdrawals)
     * with the code the server sent.
     */
    @Test
    fun depositsFromTheBankThenWithdrawsWithTheCode() {
        val email = "j44-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        // A card added straight to the server record; listed first, it is the screen's starting
        // pick, so the test must switch.
        customer.banks["card-1111"] = Bank("card-1111", "Debit card ••••1111", "card", true, emptyList())
        val banks = RuntimeEnvironment.getApplication().appComponent().getBankAccountRepository()
        // Linking through the app's own epic and blocking for CreationSuccess puts the bank in
        // place before the deposit link is followed.
        Flowable.just(LinkBankAccountAction(AccountInfo("public-sandbox-1", "acct-6789")))
                .compose(banks.linkBankAccountEpic)
                .filter { it is CreationSuccess }.blockingFirst()
        // a person may deposit from the wallet's Deposit button or, as here, from the app's link
        val main = Jobs.link("https://app.example/deposit")
        // Waits up to 30 s until the app holds both accounts, the card and the linked bank.
        banks.bankAccounts().filter { it.size == 2 }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // The deposit screen is built from the intent MainActivity started for the link.
        val screen = Robolectric.buildActivity(BankTransferActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val deposit = screen.get().also { Jobs.idle() }
        val bank = deposit.findViewById<TextView>(R.id.bank_text)
        assertEquals("Debit card ••••1111", bank.text.toString())
        deposit.findViewById<View>(R.id.bank_selector_button).performClick()
        Jobs.idle(2)
        val sheet = ShadowDialog.getLatestDialog()
        Jobs.tappable(sheet.findViewById<RecyclerView>(R.id.recycler_bank_account), "Linked checking ••••6789").performClick()
        Jobs.idle()
        assertTrue(!sheet.isShowing)
        assertEquals("Linked checking ••••6789", bank.text.toString())
        // the person leaves the app and comes back
        screen.pause().stop().restart().start().resume()
        Jobs.idle()
        // The $100 preset fills the amount; the keypad's button then opens the confirm sheet.
        Jobs.tappable(deposit.findViewById(R.id.amount_container), "$100").performClick()
        Jobs.idle()
        deposit.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).button.performClick()
        Jobs.idle(2)
        // the sheet's second button, Cancel, closes it; the person then opens it again
        val confirm = ShadowDialog.getLatestDialog()
        val cancel = confirm.findViewById<TextView>(R.id.button_bank_transfer_confirm_dialog_dismiss)
        assertEquals("Cancel", cancel.text.toString())
        cancel.performClick()
        Jobs.idle()
        assertTrue(!confirm.isShowing)
        deposit.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).button.performClick()
        Jobs.idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bank_transfer_confirm_dialog_confirm).performClick()
        Jobs.idle()
        // compareTo is used, not equals: BigDecimal equals also weighs scale, so 100 and 100.00
        // would differ.
        assertEquals(0, BigDecimal(100).compareTo(customer.balances["USD"]))
        assertEquals("Linked checking ••••6789", customer.txs[0].json.getString("fiatAccountDescription"))
        assertTrue(successWords(deposit).contains("Your deposit of $100.00 is on its way."))
        assertTrue(deposit.isFinishing)

        Jobs.tappable(main.findViewById(R.id.linearlayout_portfolio_actions), "Withdraw").performClick()
        Jobs.idle(2)
        val withdraw = Jobs.next(main, BankTransferActivity::class.java)
        // the form says how much can be withdrawn (the presets, deposits only, are hidden)
        val available = withdraw.findViewById<TextView>(R.id.textview_bank_transfer_form_instant)
        // the app learns the deposited balance from the server's push or its next fetch
        repeat(50) { if (!available.text.startsWith("$100.00")) Jobs.idle(2) }
        assertEquals("$100.00 available to withdraw", available.text.toString())
        // Walks from the text up its parents, stopping at the switcher's direct child, which is
        // left out. It requires each view to be VISIBLE, so no hidden container keeps the text off
        // screen.
        assertTrue(generateSequence(available as View) { it.parent as View }.takeWhile { (it.parent as View).id != R.id.viewSwitcher_bank_transfer }.all { it.visibility == View.VISIBLE })
        // The amount is set on the keypad directly, not typed.
        withdraw.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).stringRepresentation = "40"
        Jobs.idle()
        withdraw.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).button.performClick()
        Jobs.idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bank_transfer_confirm_dialog_confirm).performClick()
        Jobs.idle()
        val mfa = withdraw.findViewById<MfaView>(R.id.mfaview)
        assertEquals(View.VISIBLE, mfa.visibility)
        // actionCode is the code StubServer issued for this withdrawal; the !! fails if none was
        // issued.
        mfa.enterCode(customer.actionCode!!)
        Jobs.tappable(mfa, "Submit").performClick()
        Jobs.idle()
        // 100 deposited less 40 withdrawn leaves 60.
        assertEquals(0, BigDecimal(60).compareTo(customer.balances["USD"]))
        assertTrue(successWords(withdraw).contains("Your withdrawal of $40.00 is on its way."))
        assertTrue(withdraw.isFinishing)
    }
}
