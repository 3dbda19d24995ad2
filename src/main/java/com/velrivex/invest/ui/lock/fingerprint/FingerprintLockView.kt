/*
 * Custom FrameLayout that inflates the fingerprint lock layout and, each time it is attached to a
 * window, shows a fingerprint dialog. The dialog is created lazily on first attach and reused on
 * later attaches. Below API 23 the dialog is null, so attaching shows nothing.
 */
package com.velrivex.invest.ui.lock.fingerprint

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.velrivex.design.fingerprint.FingerprintDialog
import com.velrivex.invest.R
import io.reactivex.disposables.CompositeDisposable

class FingerprintLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.lock_fingerprint_view, this)
    }

    private val disposables by lazy { CompositeDisposable() }

    // The fingerprint dialog is only available from API 23 on.
    val fingerprintDialog by lazy {
        // The version is checked once, on first access, and the result is cached by lazy.
        if (Build.VERSION.SDK_INT >= 23) FingerprintDialog(context) else null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The ?. call skips this when the dialog is null, so no check is needed here.
        fingerprintDialog?.showDialog()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

}
