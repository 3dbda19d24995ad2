/*
 * Shows a full-screen interruption that, when started with a blocker type of 1, explains the
 * installed app is out of date and offers a button that calls openPlayStore. onStart reads the
 * type each time the screen becomes visible. showMessage and showLoading switch the same subtitle,
 * body, button and progress views between a message state and a progress-only state, and
 * subclasses can call them too. Launcher builds the intent carrying that type.
 */
package com.velrivex.invest.ui.blocker

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.goToHome
import com.velrivex.invest.openPlayStore
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.ui.BaseActivity

@SuppressLint("Registered")
open class BlockerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.interruption_screen)
    }

    /**
     * The check runs in onStart, so the message is applied again whenever the screen returns to
     * view. A missing extra defaults to 0, which leaves the layout as inflated.
     */
    override fun onStart() {
        super.onStart()

        // Blocker type 1: the installed app is out of date
        if (intent.getIntExtra("BLOCKER_TYPE", 0) == 1) {
            showMessage(
                getString(R.string.app_out_of_date_title),
                getString(R.string.app_out_of_date_message),
                getString(R.string.design_action_upgrade),
                { openPlayStore() },
            )
            analyticsManager.track(ScreenViewedEvent(""))
        }
    }

    /**
     * Null arguments leave the matching view empty. The progress bar is hidden so only the message
     * and its action remain.
     */
    protected fun showMessage(
        subtitle: String?,
        message: String?,
        buttonLabel: String?,
        buttonListener: () -> Unit,
    ) {
        val subtitleTxt = findViewById<TextView>(R.id.subtitle)
        subtitleTxt.text = subtitle
        subtitleTxt.visibility = View.VISIBLE

        val description = findViewById<TextView>(R.id.body)
        description.text = message
        description.visibility = View.VISIBLE

        val button = findViewById<Button>(R.id.button)
        button.text = buttonLabel
        button.setOnClickListener(ButtonClickListener(buttonLabel, buttonListener))
        button.visibility = View.VISIBLE

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
    }

    protected fun showLoading() {
        val subtitle = findViewById<TextView>(R.id.subtitle)
        subtitle.text = ""
        subtitle.visibility = View.GONE

        val message = findViewById<TextView>(R.id.body)
        message.text = ""
        message.visibility = View.GONE

        val button = findViewById<Button>(R.id.button)
        button.text = ""
        // Clearing the listener stops a hidden button from firing a callback left over from an
        // earlier message.
        button.setOnClickListener(null)
        button.visibility = View.GONE

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * Back leaves for home instead of returning to the screen this one interrupts.
     */
    override fun onBackPressed() {
        goToHome()
    }

    override val isPushEnabled: Boolean = false

    override val isAnalyticsEnabled: Boolean = false

    override val screenName: String? = null

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            // Type 1 is the only value onStart acts on.
            val intent = Intent(context, BlockerActivity::class.java)
            intent.putExtra("BLOCKER_TYPE", 1)
            return intent
        }
    }

    /**
     * Wraps the lambda so it can serve as the button's click listener.
     */
    private class ButtonClickListener(
        private val label: String?,
        private val listener: () -> Unit,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            listener()
        }
    }
}
