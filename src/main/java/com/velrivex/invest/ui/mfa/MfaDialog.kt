/*
 * Shows a multi-factor code entry view in a transparent bottom sheet and exposes its code input
 * and resend taps as Flowables. Callers can show and dismiss it, clear the code, play a
 * shake-and-vibrate error cue, and mark the fallback as consumed. setCancelable ties two things
 * together: whether the sheet can be cancelled, and whether the code field accepts typing. When
 * the sheet is not cancelable, the field's input filter is swapped for one that rejects
 * everything. The original filter is put back when the sheet is made cancelable again.
 */
package com.velrivex.invest.ui.mfa

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.support.design.widget.BottomSheetDialog
import com.velrivex.invest.R
import com.velrivex.invest.R as ViewIds
import com.velrivex.invest.makeBottomSheetTransparent
import io.reactivex.Flowable

class MfaDialog
    constructor(
        context: Context,
        isPurple: Boolean= false
    ) {

  private val view = MfaView2(context, isPurple = isPurple)
  private val dialog : BottomSheetDialog = BottomSheetDialog(context)

  var onDismissListener : DialogInterface.OnDismissListener? = null

  // Captured once at construction so setCancelable(true) can restore it. The layout's edit text
  // must already have at least one filter, or indexing [0] throws.
  private val originalFilter : InputFilter = view.findViewById<EditText>(ViewIds.id.editText).filters[0]
  private val rejectAllFilter: InputFilter = RejectAllInputFilter
  private var cancelable = true
  private var fallbackConsumed = false

  init {
    dialog.setContentView(view)
    dialog.makeBottomSheetTransparent()
    // Runs whenever the sheet is dismissed, including through the close icon and dismiss(). The
    // code is cleared after the listener is notified, so the next show starts empty.
    dialog.setOnDismissListener { di ->
      onDismissListener?.onDismiss(di)
      view.clearInput()
    }
    view.findViewById<ImageView>(ViewIds.id.close).setOnClickListener(DismissOnClickListener(dialog))
    // Asks for the soft keyboard to be shown whenever the dialog window gains focus.
    dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
  }

  fun setCancelable(cancelable: Boolean) {
    this.cancelable = cancelable
    dialog.setCancelable(cancelable)
    val editText = view.findViewById<EditText>(ViewIds.id.editText)
    // Either way the field is left with exactly one filter.
    editText.filters = if (cancelable) arrayOf(originalFilter) else arrayOf(rejectAllFilter)
  }

  fun setFallbackConsumed(consumed: Boolean) {
    fallbackConsumed = consumed
    // Only true is passed on to the view; passing false updates the field but does not reset the
    // view.
    if(fallbackConsumed) {
      view.setFallbackConsumed(consumed)
    }
  }

  fun getCodeInput(): Flowable<String> {
    return view.textChanges()
  }

  fun getResendClicks(): Flowable<Unit> {
    return view.spaceClicks()
  }

  fun clearCode() {
    view.findViewById<EditText>(ViewIds.id.editText).setText("")
  }

  fun dismiss() {
    dialog.dismiss()
  }

  fun show() {
    dialog.show()
  }

  fun shake() {
    val c = view.context
    val wiggle = AnimationUtils.loadAnimation(c,
        R.anim.design_wobble)
    view.findViewById<LinearLayout>(ViewIds.id.mfa_tokens).startAnimation(wiggle)

    // The service may be absent, in which case the sheet only wobbles. Both branches vibrate for
    // the same resource-defined length as the wobble animation, using VibrationEffect from API 26
    // on.
    val vibrator = c.getSystemService(Context.VIBRATOR_SERVICE)
    if (vibrator != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        (vibrator as Vibrator).vibrate(VibrationEffect.createOneShot(
            c.resources.getInteger(R.integer.design_wobble_animation_length).toLong(),
            VibrationEffect.DEFAULT_AMPLITUDE))
      } else {
        (vibrator as Vibrator).vibrate(c.resources.getInteger(R.integer.design_wobble_animation_length).toLong())
      }
    }
  }

  private object RejectAllInputFilter : InputFilter {
    /**
     * Returning "" turns every insertion into nothing, so typing and pasting are blocked. Deleting
     * text and clearCode's empty replacement are unaffected.
     */
    override fun filter(source: CharSequence?, _start: Int, _end: Int, _dest: Spanned?, _dstart: Int, _dend: Int): CharSequence {
      return ""
    }
  }

  private class DismissOnClickListener(private val dialog: BottomSheetDialog): View.OnClickListener {
    /**
     * dialog.dismiss() ignores the cancelable flag, so the close icon still closes the sheet when
     * back and outside taps do not.
     */
    override fun onClick(view: View?) {
      dialog.dismiss()
    }
  }
}
