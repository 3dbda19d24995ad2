/*
 * Inflates a keypad layout and turns button presses into a single stream of strings. Each digit
 * button emits its digit, a tap on delete emits "X", and a long press on delete emits "XX". All of
 * these go through one PublishProcessor, which callers subscribe to through observeChars. The
 * buttonText and digitsEnabled setters update the inflated buttons directly, so they only work
 * after init has inflated the layout.
 */
package com.velrivex.design.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import com.velrivex.design.R
import com.velrivex.design.setClickListener
import com.velrivex.design.setLongClickListener
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class FlatKeypadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A PublishProcessor delivers only to current subscribers, so keys pressed before anyone
     * subscribes through observeChars are lost.
     */
    private val charProcessor: PublishProcessor<String> = PublishProcessor.create<String>()

    /**
     * The initializer assigns the backing field without running the setter, so the go button keeps
     * its layout text until this property is assigned.
     */
    var buttonText: String = context.getString(R.string.design_action_continue)
        set(value) {
            field = value
            findViewById<Button>(R.id.design_button_go).run { text = value }
        }

    /**
     * Toggles the ten digits plus decimal and delete, but never the go button; the initial true
     * leaves the views untouched.
     */
    var digitsEnabled = true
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
            field = value
        }

    /**
     * Holds the same view as design_button_go, assigned in init right after inflation.
     */
    var button: Button

    init {
        // Must run before any findViewById call below, because those buttons exist only once this
        // layout is inflated.
        LayoutInflater.from(context).inflate(R.layout.design_flat_keypad_view, this)

        button = findViewById<Button>(R.id.design_button_go)

        findViewById<Button>(R.id.design_button1).setClickListener { emitKey("1") }
        findViewById<Button>(R.id.design_button2).setClickListener { emitKey("2") }
        findViewById<Button>(R.id.design_button3).setClickListener { emitKey("3") }
        findViewById<Button>(R.id.design_button4).setClickListener { emitKey("4") }
        findViewById<Button>(R.id.design_button5).setClickListener { emitKey("5") }
        findViewById<Button>(R.id.design_button6).setClickListener { emitKey("6") }
        findViewById<Button>(R.id.design_button7).setClickListener { emitKey("7") }
        findViewById<Button>(R.id.design_button8).setClickListener { emitKey("8") }
        findViewById<Button>(R.id.design_button9).setClickListener { emitKey("9") }
        findViewById<Button>(R.id.design_button0).setClickListener { emitKey("0") }
        findViewById<ImageButton>(R.id.design_button_delete).setClickListener { emitDelete() }
        findViewById<ImageButton>(R.id.design_button_delete).setLongClickListener(context) { emitClearAll() }

        // Uses design_keypad_button_background when no custom continue background is given;
        // recycle sits in finally so the TypedArray is released even if the lookup throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.DesignFlatKeypadView, 0, 0).apply {
            try {
                findViewById<Button>(R.id.design_button_go).setBackgroundResource(getResourceId(R.styleable.DesignFlatKeypadView_design_continueButtonBackground,
                        R.drawable.design_keypad_button_background))
            } finally {
                recycle()
            }
        }
    }

    fun observeChars(): Flowable<String> {
        // If a subscriber falls behind, only the newest pending key is kept, so rapid presses can
        // drop intermediate keys.
        return charProcessor.onBackpressureLatest()
    }

    private fun emitKey(key: String) {
        charProcessor.onNext(key)
    }

    private fun emitDelete() {
        // Delete shares the stream with digits, so consumers must tell "X" and "XX" apart from
        // digit strings by value.
        charProcessor.onNext("X")
    }

    private fun emitClearAll() {
        charProcessor.onNext("XX")
    }

    companion object
}
