/*
 * Inflates the sign-in layout and fills its pager with a card adapter. The register view's right
 * button starts sign-in. If a redirect intent is set, sign-in is started for a result with its
 * request code; otherwise SignInActivity is started. After that, the listener is asked to dismiss.
 * The handler reads activity, redirectIntent and listener only when clicked, so values assigned
 * after construction apply.
 */
package com.velrivex.invest.ui.modal

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.activityComponent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.signin.CardPagerAdapter
import com.velrivex.invest.ui.signin.RegisterButtonView
import com.velrivex.invest.ui.signin.SignInActivity

class SignInView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onDismissRequested()
    }

    init {
        context.activityComponent().injectSignInView(this)
        View.inflate(context, R.layout.sign_in_view, this)

        val registerView = findViewById<RegisterButtonView>(ViewIds.id.register_view)

        registerView.rightButton.setOnClickListener {
            // Copying the var to a local allows a smart cast to non-null.
            val redirect = redirectIntent
            if (redirect != null) {
                activity.startActivityForResult(redirect.signInIntent, redirect.requestCode)
            } else {
                activity.startActivity(Intent(activity, SignInActivity::class.java))
            }
            // With no listener set, nothing gets dismissed.
            listener?.onDismissRequested()
        }

        val pager = findViewById<ViewPager>(ViewIds.id.pager)
        pager.adapter = CardPagerAdapter(context)
    }

    /**
     * This is read in the click handler, so it must be assigned before the first click; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
    /**
     * These initializers run after the init block above, so assigning them inside init would be
     * overwritten with null.
     */
    var listener: Listener? = null
    var redirectIntent: BaseActivity.SignInRedirectIntent? = null

}
