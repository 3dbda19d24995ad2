/*
 * Confirmation screen that shows an address just added, opened through createIntent with the
 * address under the "email" extra. onCreate builds a Dagger component, stores it as graph and
 * injects the activity before any layout is set. It then fills email_view from the extra with
 * resending switched off. The toolbar's close icon finishes the screen.
 */
package com.velrivex.invest.ui.profile.email.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import kotlinx.android.synthetic.main.add_email_verification_activity.*

class AddEmailVerificationActivity : BaseActivity() {

    override val screenName: String = "Email Confirmation"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerAddEmailFragmentComponent
                .builder()
                .setNetModule(appComponent())
                .setAppModule(ActivityHolder(this))
                .build()
                .apply {
                    graph = this
                    injectActivity(this@AddEmailVerificationActivity)
                }
        setContentView(R.layout.add_email_verification_activity)
        // getStringExtra returns null when the activity is started without the "email" extra that
        // createIntent adds.
        email_view.email = intent.getStringExtra("email")

        email_view.canResendEmail = false

        toolbar.setToolbar(
                NavigationIcon.CLOSE,
                onNavigationClicked = { finish() })
    }

    companion object {
        /**
         * The "email" key written here must match the one read in onCreate.
         */
        fun createIntent(context: Context, email: String) : Intent {
            return Intent(context, AddEmailVerificationActivity::class.java)
                    .putExtra("email", email)
        }
    }
}
