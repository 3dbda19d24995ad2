/*
 * Shows the confirmation after a reset email is requested: the companion's intent function stores
 * a ready message as an extra, onCreate puts it into one text view, and the close icon finishes
 * the screen.
 */
package com.velrivex.invest.ui.password.forgot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon

class ForgotPasswordSuccessActivity : BaseActivity() {

    override val isAnalyticsEnabled = false
    override val screenName: String = "Forgot Password Email Sent"

    companion object Navigator {

        /**
         * Private, so only this class writes or reads the extra.
         */
        private const val SUCCESS_FORGOT_PASSWORD_TEXT = "success_forgot_password_text"

        fun intent(context: Context, text: String) = Intent(
                context,
                ForgotPasswordSuccessActivity::class.java)
                .putExtra(SUCCESS_FORGOT_PASSWORD_TEXT, text)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_password_activity_success)

        val text = findViewById<TextView>(R.id.text1)
        // getStringExtra returns null when the extra is missing, which leaves the view empty.
        text.text = intent.getStringExtra(SUCCESS_FORGOT_PASSWORD_TEXT)

        val toolbar =  findViewById<Toolbar>(R.id.toolbar)
        toolbar.setToolbar(
                NavigationIcon.CLOSE,
                onNavigationClicked = this::finish)
    }

}
