/*
 * Inflates a ten-digit PIN keypad and streams the entered digits as one string. Digit keys push
 * onto a stack capped at maxLength, a click on delete pops the last digit and a long press on
 * delete empties the stack. Each change calls publish, which joins the stack and emits the result
 * on a BehaviorProcessor. observeText drops repeats and keeps only the newest value under
 * backpressure. Key colors come from styled attributes at construction, and colorTheme can recolor
 * them later.
 */
package com.velrivex.design.view

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import com.velrivex.design.R
import com.velrivex.design.setClickListener
import com.velrivex.design.setLongClickListener
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import java.util.Stack

class PinKeypadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the latest joined PIN; a new subscriber gets the current value, or nothing until the
     * first change is published.
     */
    private val processor = BehaviorProcessor.create<String>()
    /**
     * Digits in entry order, bottom first. Changes made to it directly from outside are not
     * emitted until the next key press or clear.
     */
    val stack = Stack<String>()

    /**
     * Cap checked only when appending, e.g. with 4 a fifth digit press is ignored; lowering it
     * does not trim digits already entered.
     */
    var maxLength = 4
    /**
     * The initializer sets the field without running the setter, so no view lookup happens before
     * inflation in init. Later assignments recolor the digit texts and tint both icon buttons,
     * leaving backgrounds unchanged.
     */
    var colorTheme: Int = 0
        set(value) {
            field = value
            listOf(
                findViewById<Button>(R.id.design_button1),
                findViewById(R.id.design_button2),
                findViewById(R.id.design_button3),
                findViewById(R.id.design_button4),
                findViewById(R.id.design_button5),
                findViewById(R.id.design_button6),
                findViewById(R.id.design_button7),
                findViewById(R.id.design_button8),
                findViewById(R.id.design_button9),
                findViewById(R.id.design_button0)
            ).forEach { it.setTextColor(value) }
            findViewById<ImageButton>(R.id.design_button_decimal).setColorFilter(value)
            findViewById<ImageButton>(R.id.design_button_delete).setColorFilter(value)
        }

    init {
        // Inflation must come first, since every findViewById below expects these button ids in
        // this view.
        LayoutInflater.from(context).inflate(R.layout.design_pin_keypad_view, this)

        findViewById<Button>(R.id.design_button1).setClickListener {
            appendDigit("1")
        }
        findViewById<Button>(R.id.design_button2).setClickListener {
            appendDigit("2")
        }
        findViewById<Button>(R.id.design_button3).setClickListener {
            appendDigit("3")
        }
        findViewById<Button>(R.id.design_button4).setClickListener {
            appendDigit("4")
        }
        findViewById<Button>(R.id.design_button5).setClickListener {
            appendDigit("5")
        }
        findViewById<Button>(R.id.design_button6).setClickListener {
            appendDigit("6")
        }
        findViewById<Button>(R.id.design_button7).setClickListener {
            appendDigit("7")
        }
        findViewById<Button>(R.id.design_button8).setClickListener {
            appendDigit("8")
        }
        findViewById<Button>(R.id.design_button9).setClickListener {
            appendDigit("9")
        }
        findViewById<Button>(R.id.design_button0).setClickListener {
            appendDigit("0")
        }
        findViewById<ImageButton>(R.id.design_button_decimal).setClickListener {
            decimal()
        }
        // The delete key has two actions: a long press clears the whole entry and a normal click
        // removes the last digit.
        findViewById<ImageButton>(R.id.design_button_delete).setLongClickListener(context) {
            clearAll()
        }
        findViewById<ImageButton>(R.id.design_button_delete).setClickListener {
            backspace()
        }

        // Defaults apply when an attribute is absent: the design_green color for text and icon
        // tint, and the keypad digit drawable for backgrounds.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DesignKeypadView,
            0,
            0
        ).apply {
            try {
                val digitForeground = getColor(
                    R.styleable.DesignKeypadView_design_digitForeground,
                    ResourcesCompat.getColor(this@PinKeypadView.resources, R.color.design_green, null)
                )
                val digitBackground = getResourceId(
                    R.styleable.DesignKeypadView_design_digitBackground,
                    R.drawable.design_keypad_digit_background
                )
                listOf(
                    findViewById<Button>(R.id.design_button1),
                    findViewById(R.id.design_button2),
                    findViewById(R.id.design_button3),
                    findViewById(R.id.design_button4),
                    findViewById(R.id.design_button5),
                    findViewById(R.id.design_button6),
                    findViewById(R.id.design_button7),
                    findViewById(R.id.design_button8),
                    findViewById(R.id.design_button9),
                    findViewById(R.id.design_button0)
                )
                    .forEach {
                        it.setTextColor(digitForeground)
                        it.setBackgroundResource(digitBackground)
                    }
                findViewById<ImageButton>(R.id.design_button_decimal).setColorFilter(digitForeground)
                findViewById<ImageButton>(R.id.design_button_decimal).setBackgroundResource(digitBackground)
                findViewById<ImageButton>(R.id.design_button_delete).setColorFilter(digitForeground)
                findViewById<ImageButton>(R.id.design_button_delete).setBackgroundResource(digitBackground)
            } finally {
                // Recycled in finally so the typed array is returned even if reading an attribute
                // throws.
                recycle()
            }
        }
    }

    /**
     * Always publishes, but observeText drops the empty string if it was already the last value.
     */
    fun clear() {
        this.stack.clear()
        publish()
    }

    private fun appendDigit(digit: String) {
        if (stack.size < maxLength) {
            this.stack.push(digit)
            publish()
        }
    }

    // The decimal key has no effect on the entered PIN.
    private fun decimal() {
    }

    /**
     * Pressing delete on an empty entry publishes nothing.
     */
    private fun backspace() {
        if (!stack.isEmpty()) {
            this.stack.pop()
            publish()
        }
    }

    private fun clearAll() {
        this.stack.clear()
        publish()
    }

    private fun publish() {
        // The stack iterates from bottom to top, so pushes of 1, 2, 3 fold to "123".
        processor.onNext(
            stack.fold("") { memo, value -> memo + value }
        )
    }

    fun observeText(): Flowable<String> = processor.distinctUntilChanged().onBackpressureLatest()
}
