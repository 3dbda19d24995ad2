/*
 * Shows a confirmation once deposit verification has started, with a message that the caller
 * passes in the intent. The button and the toolbar close icon both just finish the activity.
 * Callers should build the intent with createIntent so that the extra key matches what onCreate
 * reads.
 */
package com.velrivex.invest.ui.banks.tickle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon

class AddAchBankSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.add_ach_bank_success_activity)
        // If the activity is started without this extra, getStringExtra returns null and text2
        // shows no text.
        findViewById<TextView>(ViewIds.text2).text = intent.getStringExtra(ARG_VERIFICATION_MESSAGE)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = { finish() })
        findViewById<Button>(ViewIds.button).setOnClickListener {
            finish()
        }
    }

    override val screenName: String? get() {
        return "Tickles Deposit Verification Started"
    }

    companion object {

        /**
         * The same private key is used to write the extra in createIntent and to read it in
         * onCreate.
         */
        private const val ARG_VERIFICATION_MESSAGE = "verification_message"

        fun createIntent(context: Context, verificationMessage: String): Intent =
                Intent(context, AddAchBankSuccessActivity::class.java)
                        .putExtra(ARG_VERIFICATION_MESSAGE, verificationMessage)
    }
}
