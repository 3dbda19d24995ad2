/*
 * PIN entry screen that inflates the PIN layout and mirrors the keypad text as up to four filled
 * dots. Callers can watch input through getPinChanges and report a rejected PIN through the pin
 * setter. The dot subscription lives only between attach and detach. The stream returned by
 * getPinChanges is separate, and its caller owns it.
 */
package com.velrivex.invest.ui.lock.pin

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.goToHome
import com.velrivex.invest.ui.lock.PinInputChanged
import com.velrivex.invest.vibrate
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.lock_screen_pin_view.view.*

class PinLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.lock_screen_pin_view, this)
        toolbar.setNavigationOnClickListener {
            context.goToHome()
        }
    }

    private val disposables = CompositeDisposable()

    // Each call builds a new stream that wraps each keypad text in PinInputChanged. The stream is
    // not added to disposables, so the caller must dispose it.
    fun getPinChanges(): Flowable<PinInputChanged> =
            pinKeypadView.observeText().map { PinInputChanged(it) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription is kept in disposables so that detaching stops the dot updates. Updates
        // are moved to the main thread because they touch views.
        disposables.add(
                pinKeypadView.observeText()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> {
                            // Dot n is filled when the text has at least n characters. For
                            // example, "12" fills dots 1 and 2 and empties 3 and 4, and any
                            // characters beyond the fourth add no dot.
                            if (it.isNotEmpty()) {
                                digit1.setImageResource(R.drawable.ic_circle_filled_purple_24dp)
                            } else {
                                digit1.setImageDrawable(null)
                            }
                            if (it.length > 1) {
                                digit2.setImageResource(R.drawable.ic_circle_filled_purple_24dp)
                            } else {
                                digit2.setImageDrawable(null)
                            }
                            if (it.length > 2) {
                                digit3.setImageResource(R.drawable.ic_circle_filled_purple_24dp)
                            } else {
                                digit3.setImageDrawable(null)
                            }
                            if (it.length > 3) {
                                digit4.setImageResource(R.drawable.ic_circle_filled_purple_24dp)
                            } else {
                                digit4.setImageDrawable(null)
                            }
                        })
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, rather than dispose, leaves the composite usable, so a later re-attach can add a
        // new subscription.
        disposables.clear()
    }

    // The value is not stored; a blank value clears the keypad and plays the error feedback.
    var pin: String = ""
        set(value) {
            // A non-blank value such as "1234" has no effect at all.
            if (value.isBlank()) {
                pinKeypadView.clear()
                // Only the dots container wobbles, not the keypad or toolbar.
                digits_container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.design_wobble))
                context.vibrate()
            }
        }
}
