/*
 * A numeric keypad view that builds a decimal amount string from digit, decimal-point and delete
 * taps and publishes it through a BehaviorProcessor seeded with "0". The click handlers wired in
 * init call appendText, deleteLastChar or clearText. Each reads the processor's current value and
 * pushes a new string. Callers observe textStream or read and write stringRepresentation. Styling
 * comes from XML attributes in init and can change later through colorTheme, buttonText and
 * digitsEnabled, which all look up children inflated in init.
 */
package com.velrivex.design.view

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import com.velrivex.design.R
import com.velrivex.design.setClickListener
import com.velrivex.design.setLongClickListener
import com.velrivex.design.setRippleBackground
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class KeypadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    /**
     * Holds the single current amount string; seeding it with "0" gives the edit methods a
     * starting value, and a new subscriber immediately receives the latest string.
     */
    private val textProcessor: BehaviorProcessor<String> = BehaviorProcessor.createDefault("0")

    private lateinit var goButton: Button

    /**
     * Assigning only swaps the stored reference; colorTheme and buttonText still look up the
     * inflated go button by its id.
     */
    var button: Button
        get() = goButton
        set(button) {
            goButton = button
        }

    /**
     * Maximum digits after the decimal point; once the fraction part reaches this length,
     * appendText ignores every further tap.
     */
    var maximumDecimals = 2

    var stringRepresentation: String
        get() {
            return textProcessor.value ?: "0"
        }
        set(value) {
            // Values set here skip appendText's rules, so neither the decimal limit nor the
            // leading-zero handling applies to them.
            textProcessor.onNext(value)
        }

    /**
     * distinctUntilChanged drops a value equal to the previous one, for example setting
     * stringRepresentation to the string already shown, and onBackpressureLatest keeps only the
     * newest string for a slow subscriber.
     */
    fun textStream(): Flowable<String> = textProcessor.distinctUntilChanged().onBackpressureLatest()

    /**
     * first tints the digit text and the decimal and delete icons; the go button gets a ripple
     * built from both first and second.
     */
    var colorTheme: Pair<Int, Int> = Pair(0, 0)
        set(theme) {
            field = theme
            arrayOf(
                    findViewById<Button>(R.id.design_button1),
                    findViewById(R.id.design_button2),
                    findViewById(R.id.design_button3),
                    findViewById(R.id.design_button4),
                    findViewById(R.id.design_button5),
                    findViewById(R.id.design_button6),
                    findViewById(R.id.design_button7),
                    findViewById(R.id.design_button8),
                    findViewById(R.id.design_button9),
                    findViewById(R.id.design_button0))
                    .forEach { button -> button.setTextColor(theme.first) }
            findViewById<ImageButton>(R.id.design_button_decimal).setColorFilter(theme.first)
            findViewById<ImageButton>(R.id.design_button_delete).setColorFilter(theme.first)
            val button = findViewById<Button>(R.id.design_button_go)
            button.setRippleBackground(theme.first, theme.second)
        }

    var buttonText: String = context.getString(R.string.design_action_continue)
        set(buttonTitle) {
            val button = findViewById<Button>(R.id.design_button_go)
            button.text = buttonTitle
        }

    /**
     * Covers the digits plus the decimal and delete keys; the go button is left as it is.
     */
    var digitsEnabled: Boolean = true
        set(value) {
            findViewById<Button>(R.id.design_button1).isEnabled = value
            findViewById<Button>(R.id.design_button2).isEnabled = value
            findViewById<Button>(R.id.design_button3).isEnabled = value
            findViewById<Button>(R.id.design_button4).isEnabled = value
            findViewById<Button>(R.id.design_button5).isEnabled = value
            findViewById<Button>(R.id.design_button6).isEnabled = value
            findViewById<Button>(R.id.design_button7).isEnabled = value
            findViewById<Button>(R.id.design_button8).isEnabled = value
            findViewById<Button>(R.id.design_button9).isEnabled = value
            findViewById<Button>(R.id.design_button0).isEnabled = value
            findViewById<ImageButton>(R.id.design_button_decimal).isEnabled = value
            findViewById<ImageButton>(R.id.design_button_delete).isEnabled = value
        }

    init {
        // Must run before any findViewById below, since the children only exist after inflating
        // into this view.
        LayoutInflater.from(context).inflate(R.layout.design_keypad_view, this)

        goButton = findViewById(R.id.design_button_go)

        findViewById<Button>(R.id.design_button1).setClickListener { appendText("1") }
        findViewById<Button>(R.id.design_button2).setClickListener { appendText("2") }
        findViewById<Button>(R.id.design_button3).setClickListener { appendText("3") }
        findViewById<Button>(R.id.design_button4).setClickListener { appendText("4") }
        findViewById<Button>(R.id.design_button5).setClickListener { appendText("5") }
        findViewById<Button>(R.id.design_button6).setClickListener { appendText("6") }
        findViewById<Button>(R.id.design_button7).setClickListener { appendText("7") }
        findViewById<Button>(R.id.design_button8).setClickListener { appendText("8") }
        findViewById<Button>(R.id.design_button9).setClickListener { appendText("9") }
        findViewById<Button>(R.id.design_button0).setClickListener { appendText("0") }
        findViewById<ImageButton>(R.id.design_button_decimal).setClickListener { appendText(".") }
        findViewById<ImageButton>(R.id.design_button_delete).setClickListener { deleteLastChar() }

        // A long press on delete resets the amount to "0" in one step.
        findViewById<ImageButton>(R.id.design_button_delete).setLongClickListener(context) { clearText() }

        // The TypedArray is recycled in the finally block, even if applying the attributes throws.
        val designAttributes = context.theme.obtainStyledAttributes(attrs,
                R.styleable.DesignKeypadView, 0, 0)

        try {
            // Falls back to the green design color when the layout sets no digit foreground.
            val foreground = designAttributes.getColor(R.styleable.DesignKeypadView_design_digitForeground,
                    ResourcesCompat.getColor(resources, R.color.design_green, null))

            val digitBackground = designAttributes.getResourceId(R.styleable.DesignKeypadView_design_digitBackground,
                    R.drawable.design_keypad_digit_background)

            val buttonBackground = designAttributes.getResourceId(R.styleable.DesignKeypadView_design_buttonBackground,
                    R.drawable.design_keypad_button_background)

            val buttons = arrayOf(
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

            buttons.forEach { button ->
                button.setTextColor(foreground)
                button.setBackgroundResource(digitBackground)
            }

            findViewById<ImageButton>(R.id.design_button_decimal).setColorFilter(foreground)
            findViewById<ImageButton>(R.id.design_button_decimal).setBackgroundResource(digitBackground)

            findViewById<ImageButton>(R.id.design_button_delete).setColorFilter(foreground)
            findViewById<ImageButton>(R.id.design_button_delete).setBackgroundResource(digitBackground)

            findViewById<Button>(R.id.design_button_go).setBackgroundResource(buttonBackground)

        } finally {
            designAttributes.recycle()
        }
    }

    /**
     * Worked cases with maximumDecimals = 2: "0" plus "7" gives "7", "0" plus "." gives "0.",
     * "12.34" plus "5" is ignored, and "12." plus "." is ignored.
     */
    private fun appendText(text: String) {
        val currentText = textProcessor.value ?: "0"
        // For "12.34" the split gives ["12", "34"]; only the part after the first point is checked
        // below.
        val isFractional = currentText.split(".")
        var addition: String

        // This limit check runs first, so once the fraction is full, digits and the decimal key
        // are both rejected.
        if (currentText.contains(".") &&
                isFractional.isNotEmpty() &&
                isFractional.size >= 2 &&
                isFractional[1].length >= maximumDecimals) {
            return
        }

        // Only one decimal point is allowed in the amount.
        if (currentText.contains(".") && text == ".") return

        // A lone "0" is replaced by a digit, so "0" plus "0" stays "0"; a point is appended to the
        // zero instead.
        if (currentText == "0") {
            addition = if (text == ".") currentText + text else text
        } else {
            addition = currentText + text
        }
        textProcessor.onNext(addition)
    }

    /**
     * Does nothing on "0", so the stream does not emit for a delete on an empty amount.
     */
    private fun deleteLastChar() {
        val currentText = textProcessor.value ?: "0"
        if (currentText == "0") return
        // A single remaining character falls back to "0" instead of an empty string, so "5"
        // becomes "0" and "0." becomes "0".
        val addition: String = if (currentText.length > 1) currentText.dropLast(1) else "0"
        textProcessor.onNext(addition)
    }

    private fun clearText() {
        textProcessor.onNext("0")
    }
}
