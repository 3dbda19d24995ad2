package com.velrivex.invest.ui.banks.banktransfer

import android.view.View
import android.widget.TextView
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
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class, shadows = [ShadowStartActivities::class])
class BankTransferActivityTest {

    /** J44 and J45: from the wallet, deposit 100 USD from the linked bank, then withdraw 40 with the code the server sent. */
    @Test
    fun depositsFromTheBankThenWithdrawsWithTheCode() {
        val email = "j44-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        Flowable.just(LinkBankAccountAction(AccountInfo("public-sandbox-1", "acct-6789")))
                .compose(RuntimeEnvironment.getApplication().appComponent().getBankAccountRepository().linkBankAccountEpic)
                .filter { it is CreationSuccess }.blockingFirst()
        // the wallet's deposit button is always hidden (WalletView): a person deposits from the app's link
        val main = Jobs.link("https://app.example/deposit")
        val deposit = Jobs.next(main, BankTransferActivity::class.java)
        Jobs.tappable(deposit.findViewById(R.id.amount_container), "$100").performClick()
        Jobs.idle()
        deposit.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).button.performClick()
        Jobs.idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bank_transfer_confirm_dialog_confirm).performClick()
        Jobs.idle()
        assertEquals(0, BigDecimal(100).compareTo(customer.balances["USD"]))
        assertTrue(deposit.isFinishing)

        Jobs.tappable(main.findViewById(R.id.linearlayout_portfolio_actions), "Withdraw").performClick()
        Jobs.idle(2)
        val withdraw = Jobs.next(main, BankTransferActivity::class.java)
        // the form says how much can be withdrawn (the presets, deposits only, are hidden)
        val available = withdraw.findViewById<TextView>(R.id.textview_bank_transfer_form_instant)
        // the app learns the deposited balance from the server's push or its next fetch
        repeat(50) { if (!available.text.startsWith("$100.00")) Jobs.idle(2) }
        assertEquals("$100.00 available to withdraw", available.text.toString())
        assertTrue(generateSequence(available as View) { it.parent as View }.takeWhile { (it.parent as View).id != R.id.viewSwitcher_bank_transfer }.all { it.visibility == View.VISIBLE })
        withdraw.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).stringRepresentation = "40"
        Jobs.idle()
        withdraw.findViewById<KeypadView>(R.id.keypadView_bank_transfer_form).button.performClick()
        Jobs.idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bank_transfer_confirm_dialog_confirm).performClick()
        Jobs.idle()
        val mfa = withdraw.findViewById<MfaView>(R.id.mfaview)
        assertEquals(View.VISIBLE, mfa.visibility)
        mfa.enterCode(customer.actionCode!!)
        Jobs.tappable(mfa, "Submit").performClick()
        Jobs.idle()
        assertEquals(0, BigDecimal(60).compareTo(customer.balances["USD"]))
        assertTrue(withdraw.isFinishing)
    }
}
