/*
 * A compound view that inflates a two-button layout into itself. The left button always starts
 * OnboardingActivity, while the right button is exposed so the host can attach its own action.
 */
package com.velrivex.invest.ui.signin

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.ui.onboarding.OnboardingActivity

class RegisterButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.register_button_view, this)
        // A new person creates an account through onboarding.
        findViewById<TextView>(ViewIds.id.leftButton).setOnClickListener { context.startActivity(Intent(context, OnboardingActivity::class.java)) }
    }

    /**
     * Looked up on each access rather than cached.
     */
    val rightButton: TextView get() = findViewById(ViewIds.id.rightButton)
}
