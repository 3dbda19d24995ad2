package com.velrivex.invest.ui.signin

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds

class RegisterButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates the layout as children of this frame, so rightButton can be found on it.
        inflate(context, R.layout.register_button_view, this)
    }

    /**
     * Looked up again on every access rather than cached.
     */
    val rightButton: TextView get() = findViewById(ViewIds.id.rightButton)
}
