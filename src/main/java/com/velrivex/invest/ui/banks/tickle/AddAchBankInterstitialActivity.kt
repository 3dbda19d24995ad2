/*
 * Shows a screen before the ACH bank is added. Continue opens AddAchBankActivity and closes this
 * screen. Cancel and the toolbar close icon only finish it. screenName gives this screen a fixed
 * name.
 */
package com.velrivex.invest.ui.banks.tickle

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.Button
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon

class AddAchBankInterstitialActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.add_ach_bank_interstitial_activity)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = { finish() })
        findViewById<Button>(ViewIds.continue_button).setOnClickListener {
            startActivity(Intent(this, AddAchBankActivity::class.java))
            // Finishing after startActivity removes this screen from the back stack, so pressing
            // back in AddAchBankActivity does not return here.
            finish()
        }
        findViewById<Button>(ViewIds.cancel_button).setOnClickListener {
            finish()
        }
    }

    override val screenName: String? get() {
        return "Tickles Interstitial"
    }
}
