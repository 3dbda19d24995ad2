/*
 * Tests the micro-deposit check on a bank added by ACH, reached from Settings' bank list and the
 * bank's page. enter types two amounts the way a person would on the screen's keypad and submits
 * them, then waits until an error dialog shows or the screen closes. verifyScreen opens the
 * screen. The expected amounts are read from the bank the server holds, and a wrong pair is made
 * by moving the first amount by one.
 */
package com.velrivex.invest.ui.banks.tickle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import com.velrivex.design.view.FlatKeypadView
import com.velrivex.invest.Jobs
import com.velrivex.invest.R
import com.velrivex.invest.TestApplication
import com.velrivex.invest.ui.banks.Banks
import com.velrivex.invest.ui.banks.details.BankDetailsActivity
import com.velrivex.invest.ui.banks.list.BanksActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class VerifyBankActivityTest {

    /**
     * Each amount is typed as at least two digits: 7 becomes the keys 0 and 7, and 42 the keys 4
     * and 2.
     */
    private fun enter(verify: VerifyBankActivity, first: Int, second: Int) {
        // As a person enters them: a tap on each field, the keypad's clear (a long press on delete), then its digits.
        listOf(R.id.amount1 to first, R.id.amount2 to second).forEach { (id, amount) ->
            val field = verify.findViewById<EditText>(id)
            // A down and an up at (1, 1) focus the field, so the keypad's keys go to it and not to
            // the other amount.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { field.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
            Jobs.key(verify, "_delete").performLongClick()
            "%02d".format(amount).forEach { Jobs.key(verify, "$it").performClick() }
            // Lets the typed digits reach the field before the next field is tapped.
            Jobs.idle(3)
        }
        // The keypad's button submits both amounts at once.
        verify.findViewById<FlatKeypadView>(R.id.keypadView).button.performClick()
        // until the answer shows (an error) or the screen closes, before the customer's next poll changes the bank
        repeat(50) { if (ShadowDialog.getLatestDialog()?.isShowing != true && !verify.isFinishing) Jobs.idle(1) }
    }

    /** From Settings, bank accounts, the bank, verify. */
    private fun verifyScreen(): VerifyBankActivity {
        val banks = Jobs.settingsRow(R.id.banks_setting, BanksActivity::class.java)
        banks.findViewById<RecyclerView>(R.id.banks_recycler).getChildAt(0).performClick()
        val details = Jobs.next(banks, BankDetailsActivity::class.java)
        details.findViewById<View>(R.id.verify_container).performClick()
        return Jobs.next(details, VerifyBankActivity::class.java)
    }

    /** J41, from Settings, bank accounts, the bank, verify: a wrong pair shows the server's error, the logged pair verifies it. */
    @Test
    fun theMicroDepositAmountsVerifyTheBank() {
        val email = "j41-${UUID.randomUUID()}@example.com"
        val customer = Jobs.onboarded(email)
        Banks.addAch()
        val bank = customer.banks.values.single()
        val verify = verifyScreen()

        // deposits[0] % 99 + 1 differs from deposits[0] for any amount from 0 to 99: 37 gives 38,
        // 98 gives 99, and 99 wraps to 1. So this pair is wrong in the first amount only.
        enter(verify, bank.deposits[0] % 99 + 1, bank.deposits[1])
        val error = ShadowDialog.getLatestDialog()
        assertTrue(error.isShowing)
        // After one wrong pair the server reports two attempts left.
        assertEquals("Those amounts don't match. 2 attempt(s) left.", error.findViewById<TextView>(android.R.id.message).text.toString())
        error.dismiss()
        // The true pair, entered on the same screen after one failure, still verifies the bank.
        enter(verify, bank.deposits[0], bank.deposits[1])

        assertTrue(bank.verified)
        assertTrue(verify.isFinishing)
    }

    /** J41: the screen counts the attempts the server allows; after the third wrong pair it says they are used up and closes. */
    @Test
    fun threeWrongPairsUseUpTheAttempts() {
        val customer = Jobs.onboarded("j41a-${UUID.randomUUID()}@example.com")
        Banks.addAch()
        val bank = customer.banks.values.single()
        val verify = verifyScreen()

        // The first round finds no dialog to dismiss; later rounds close the previous round's
        // error before typing again.
        repeat(3) {
            ShadowDialog.getLatestDialog()?.dismiss()
            enter(verify, bank.deposits[0] % 99 + 1, bank.deposits[1])
        }
        val error = ShadowDialog.getLatestDialog()
        // The third wrong pair gets this message in place of an attempts-left count.
        assertEquals("You have used all verification attempts.", error.findViewById<TextView>(android.R.id.message).text.toString())
        error.dismiss()
        // The screen closes after this dialog is dismissed.
        Jobs.idle(2)
        assertTrue(verify.isFinishing)
    }
}
