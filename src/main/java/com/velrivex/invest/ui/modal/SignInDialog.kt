/*
 * Puts a SignInView into an expanded bottom sheet and registers itself as that view's listener.
 * The view's dismiss request then closes the sheet.
 */
package com.velrivex.invest.ui.modal

import android.content.Context
import com.velrivex.design.view.ExpandedBottomSheetDialog
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.ui.BaseActivity

/**
 * A bottom sheet dialog that asks users to sign in.
 */
class SignInDialog(context: Context, redirectIntent: BaseActivity.SignInRedirectIntent? = null)
    : SignInView.Listener {

    private val dialog: ExpandedBottomSheetDialog

    init {
        // A null redirectIntent makes the register button start SignInActivity plainly, without
        // waiting for a result.
        val signInView = SignInView(context).also {
            it.listener = this
            it.redirectIntent = redirectIntent
        }
        this.dialog = ExpandedBottomSheetDialog(context).also {
            it.setContentView(signInView)
            it.makeBottomSheetTransparent()
        }
    }

    fun show() {
        dialog.show()
    }

    /**
     * The view calls this after it has started the sign-in activity.
     */
    override fun onDismissRequested() {
        dialog.dismiss()
    }
}
