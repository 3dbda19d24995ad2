/*
 * An amount field for cents that takes at most two digits and frames them as a dollar amount. A
 * "$0." prefix is drawn in the hint color as a start compound drawable. updateHint rebuilds the
 * drawables and the hint at construction and after every text change.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue

import com.velrivex.invest.R

class CurrencyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {
  // Draws a fixed piece of text in the hint color, used as a compound drawable.
  private inner class PrefixDrawable(text: String) : Drawable() {

    private var text: String = ""

    init {
      this.text = text
      // Sized to the measured text width and the field's text size, because compound drawables
      // need bounds before they are drawn.
      setBounds(0, 0, paint.measureText(text).toInt(), textSize.toInt())
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.OPAQUE

    override fun draw(canvas: Canvas) {
      paint.color = hintColor
      // getLineBounds returns the first line's baseline, so the prefix lines up with the typed
      // digits.
      canvas.drawText(text, 0f,
          canvas.clipBounds.top + getLineBounds(0, null).toFloat(), paint)
    }
  }

  /**
   * Declared above the init block because initializers run in order and the init block reads this
   * value.
   */
  private val hintColor = ContextCompat.getColor(context, R.color.design_charcoal_gray_a20)
  init {
    inputType = InputType.TYPE_CLASS_NUMBER
    filters = arrayOf(InputFilter.LengthFilter(2))
    setTextSize(TypedValue.COMPLEX_UNIT_PX,
        resources.getDimension(R.dimen.design_text_size_24))
    setHintTextColor(hintColor)
    updateHint()
  }

  override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter)
    updateHint()
  }

  private fun updateHint() {
    val prefixDrawableStart = PrefixDrawable("\$0.")
    // Example: after typing 5, a trailing "0" drawable makes the field read $0.50, and with two
    // digits no trailing drawable is added.
    val prefixDrawableEnd: PrefixDrawable? = if (getText()?.length == 1) {
      PrefixDrawable("0")
    } else null
    hint = if (getText().isNullOrBlank()) "00" else ""
    setCompoundDrawables(prefixDrawableStart, null, prefixDrawableEnd, null)
  }

}
