/*
 * Inflates a numeric keypad and turns taps on its digit, decimal and delete keys into events
 * pushed onto one PublishProcessor, which keyEvents exposes as a Flowable. Styled XML attributes
 * set the digit colors and backgrounds once during construction. After that, colorTheme,
 * buttonText and decimalVisible restyle the inflated buttons. Their setters touch the synthetic
 * view references, so they only work once init has inflated the layout.
 */
package com.velrivex.design.view

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.velrivex.design.R
import com.velrivex.design.setClickListener
import com.velrivex.design.setLongClickListener
import com.velrivex.design.setRippleBackground
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import kotlinx.android.synthetic.main.design_keypad_view.view.*

class NumericKeypadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Every key maps to one of these events, and the decimal key sends DigitEnteredEvent(".")
    // rather than a type of its own.
    sealed class NumericKeypadEvent {
        data class DigitEnteredEvent(val digit: String) : NumericKeypadEvent()
        object DeleteEvent : NumericKeypadEvent()
        object ClearEvent : NumericKeypadEvent()
    }

    // A PublishProcessor does not replay, so a subscriber only sees key presses made after it
    // subscribes.
    private val keyProcessor : PublishProcessor<NumericKeypadEvent> = PublishProcessor.create()
    var button: Button

    // The first value tints the digit text and the decimal and delete icons, and both values go to
    // the go button's ripple. The initial Pair(0, 0) is stored without running this setter.
    var colorTheme: Pair<Int, Int> = Pair(0, 0)
        set(value) {
            field = value
            listOf(design_button1, design_button2, design_button3, design_button4, design_button5,
                design_button6, design_button7, design_button8, design_button9, design_button0 ).forEach {
                it.setTextColor(value.first)
            }
            design_button_decimal.setColorFilter(value.first)
            design_button_delete.setColorFilter(value.first)

            design_button_go.setRippleBackground(value.first, value.second)
        }

    // The init block sets this backing field directly, so buttonText reads the continue string
    // while the go button keeps its layout text until the setter runs.
    private var buttonTextValue =""
    var buttonText: String
        get() = buttonTextValue
        set(value) {
            buttonTextValue = value
            design_button_go.text = value
        }

    private var decimalVisibleField = true
    var decimalVisible: Boolean
        get() = decimalVisibleField
        set (value) {
            decimalVisibleField = value
            // Hiding only clears the image, and the key stays in the layout; the
            // decimalVisibleField check on the click listener is what stops the "." event.
            if (value) design_button_decimal.setImageResource(R.drawable.design_keypad_digit_decimal)
            else design_button_decimal.setImageResource(0)
        }

    init {
         LayoutInflater.from(context).inflate(R.layout.design_keypad_view, this)
        button = design_button_go

        design_button1.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("1")) }
        design_button2.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("2")) }
        design_button3.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("3")) }
        design_button4.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("4")) }
        design_button5.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("5")) }
        design_button6.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("6")) }
        design_button7.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("7")) }
        design_button8.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("8")) }
        design_button9.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("9")) }
        design_button0.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent("0")) }

        // A tap deletes one digit, a long press clears the whole entry
        design_button_delete.setClickListener { keyProcessor.onNext(NumericKeypadEvent.DeleteEvent) }
        // A short tap removes one digit, while a long press sends ClearEvent for the whole entry.
        design_button_delete.setLongClickListener(context) { keyProcessor.onNext(NumericKeypadEvent.ClearEvent) }
        design_button_decimal.setClickListener { if (decimalVisibleField) keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent(".")) }

        // Both default style arguments are 0, so only attributes from the XML itself are read, and
        // each one falls back to the default given here.
        context.theme.obtainStyledAttributes(attrs, R.styleable.DesignKeypadView, 0, 0)
                .apply {
                    try {
                        val digitColor = getColor(R.styleable.DesignKeypadView_design_digitForeground,
                                ResourcesCompat.getColor(resources, R.color.design_green, null))
                        val digitBackground = getResourceId(R.styleable.DesignKeypadView_design_digitBackground,
                                R.drawable.design_keypad_digit_background)
                        val digitButtonBackground = getResourceId(R.styleable.DesignKeypadView_design_buttonBackground,
                                R.drawable.design_keypad_button_background)

                        listOf(design_button1, design_button2, design_button3, design_button4, design_button5,
                                design_button6, design_button7, design_button8, design_button9, design_button0).forEach {
                            it.setTextColor(digitColor)
                            it.setBackgroundResource(digitBackground)
                        }
                        design_button_decimal.setColorFilter(digitColor)
                        design_button_decimal.setBackgroundResource(digitBackground)
                        design_button_delete.setColorFilter(digitColor)
                        design_button_delete.setBackgroundResource(digitBackground)
                        design_button_go.setBackgroundResource(digitButtonBackground)
                    } finally {
                        // The finally block recycles the TypedArray even if reading an attribute
                        // throws.
                        recycle()
                    }

                }
        buttonTextValue = context.getString(R.string.design_action_continue)
    }

    // Sends a digit through the same path as a tap, and the string is passed on without any check.
    fun enterDigit(digit: String)  = keyProcessor.onNext(NumericKeypadEvent.DigitEnteredEvent(digit))

    // Each read wraps the same processor again. A slow subscriber then gets only the newest
    // undelivered event: if "1", "2", "3" arrive while it is busy, it receives "3".
    val keyEvents: Flowable<NumericKeypadEvent> get() = keyProcessor.onBackpressureLatest()
}
