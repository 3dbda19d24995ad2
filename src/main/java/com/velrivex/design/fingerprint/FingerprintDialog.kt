/*
 * Shows a fingerprint prompt dialog whose buttons and delayed status changes all report through
 * one Listener. Subscribing to observeEvents installs that Listener and turns its calls into
 * FingerprintResult items. Callers drive the status area themselves: showError shows a warning,
 * then after 1600 ms either reports a lockout or goes back to showHint, and showSuccess shows
 * success, then reports authentication after 1300 ms.
 */
package com.velrivex.design.fingerprint

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.design.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

@TargetApi(Build.VERSION_CODES.M)
class FingerprintDialog(context: Context) : Dialog(context, android.R.style.Theme_Material_Light_Dialog) {
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Only one listener is held at a time, so each new subscription to observeEvents replaces the
     * previous subscriber's listener.
     */
    var listener: Listener? = null
    /**
     * Built on first access from the dialog's context; nothing in this class starts the scan.
     */
    val fingerprintAuth by lazy { FingerprintAuthProcess(context) }

    init {
        setTitle(context.getString(R.string.design_action_sign_in))
        setContentView(R.layout.design_fingerprint_dialog)

        // The buttons only notify the listener and do not dismiss the dialog; with no listener
        // set, a click does nothing.
        findViewById<Button>(R.id.button_fingerprint_dialog_cancel).setOnClickListener { listener?.onCancelled() }
        findViewById<Button>(R.id.button_fingerprint_dialog_password).setOnClickListener { listener?.onPasswordRequested() }
    }

    fun setPasswordButtonText(text: String) {
        findViewById<Button>(R.id.button_fingerprint_dialog_password).apply { setText(text) }
    }

    fun setDialogTitle(title: String) {
        setTitle(title)
    }

    /**
     * Creates and shows the dialog, returning it
     */
    fun showDialog(): FingerprintDialog {
        create()
        show()

        return this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing cancels pending timers but keeps the container usable, so showError's
        // timer works again after the dialog is shown again.
        disposables.clear()
    }

    /**
     * For example, showError(null, 7) shows the default not-recognised text in the warning colour,
     * then calls onLockedOut 1600 ms later.
     */
    fun showError(text: String? = null, code: Int? = null) {
        findViewById<ImageView>(R.id.fingerprint_icon).setImageResource(R.drawable.design_ic_fingerprint_error)
        // A null text falls back to the default not-recognised message.
        findViewById<TextView>(R.id.fingerprint_status).setText(text ?: context.getString(R.string.design_fingerprint_not_recognized))
        findViewById<TextView>(R.id.fingerprint_status).setTextColor(
                ContextCompat.getColor(context, R.color.design_fingerprint_warning_color))

        // Show snapshot so user connects the static image with the error message
        disposables.add(Observable.timer(1600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // A null code or any other code resets the status to the hint.
            if (code == 7 || code == 9) {
                // Lockout error codes: hand over to the listener instead of resetting the hint
                listener?.onLockedOut()
            }
            else {
                showHint()
            }
        })
    }

    fun showSuccess() {
        findViewById<ImageView>(R.id.fingerprint_icon).setImageResource(R.drawable.design_ic_fingerprint_success)
        findViewById<TextView>(R.id.fingerprint_status).setTextColor(
                ContextCompat.getColor(context, R.color.design_fingerprint_success_color))
        findViewById<TextView>(R.id.fingerprint_status).setText(context.getString(R.string.design_fingerprint_success))

        // Show snapshot so user connects the static image with the success message
        Observable.timer(1300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The listener is read when the timer fires, so whichever listener is set at that
            // moment gets the result, or none.
            listener?.onAuthenticated()
        }

    }

    /**
     * Restores the hint colour, text and default icon, undoing what showError and showSuccess
     * changed.
     */
    fun showHint() {
        findViewById<TextView>(R.id.fingerprint_status).setTextColor(
                ContextCompat.getColor(context, R.color.design_fingerprint_hint_color))
        findViewById<TextView>(R.id.fingerprint_status).setText(context.getString(R.string.design_fingerprint_hint))
        findViewById<ImageView>(R.id.fingerprint_icon)
                .apply { setImageResource(R.drawable.design_ic_fp_40px) }
    }

    /**
     * Events are buffered without limit until the subscriber takes them, and the stream never
     * completes on its own.
     */
    fun observeEvents(): Flowable<FingerprintResult> {
        return Flowable.create<FingerprintResult>({
            listener = object : Listener {
                override fun onCancelled() {
                    it.onNext(FingerprintResult.Cancelled())
                }

                override fun onPasswordRequested() {
                    it.onNext(FingerprintResult.UsePassword())
                }

                override fun onAuthenticated() {
                    it.onNext(FingerprintResult.Authenticated())
                }

                override fun onLockedOut() {
                    it.onNext(FingerprintResult.LockedOut())
                }
            }

            // Disposing clears the dialog's listener, so later button clicks and timer callbacks
            // are no longer reported.
            it.setCancellable {
                this.listener = null
            }
        }, BackpressureStrategy.BUFFER)
    }

    interface Listener {
        fun onCancelled()
        fun onPasswordRequested()
        fun onAuthenticated()
        fun onLockedOut()
    }

    companion object
}
