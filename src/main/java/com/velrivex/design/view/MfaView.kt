/*
 * Drives a six-slot code entry screen: keypad presses fill or empty the token slots, and errors
 * shake, vibrate and clear them. Keypad input is handled only while the view is attached, through
 * a subscription cleared on detach. userEvents merges mapped keypad events, action taps and the
 * internal events processor, which the action button, close icon and back key feed.
 */
package com.velrivex.design.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.velrivex.design.R
import com.velrivex.design.performLightHaptic
import com.velrivex.design.view.NumericKeypadView.NumericKeypadEvent
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy.LATEST
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

class MfaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Carries Submit and Cancel; a PublishProcessor drops anything emitted before userEvents is
   * subscribed.
   */
  private val events: PublishProcessor<MfaUiEvent> = PublishProcessor.create()
  /**
   * Count of filled slots and index of the next one, kept between 0 and 6.
   */
  private var inputIndex = 0
  private var inProgress = false

  /**
   * Inflates first, since every later lookup needs the layout; the keypad's own button and decimal
   * key are hidden.
   */
  init {
    LayoutInflater.from(context).inflate(R.layout.design_mfa_view, this)
    findViewById<NumericKeypadView>(R.id.keypad).apply {
      button.visibility = View.GONE
      decimalVisible = false
    }
    showCloseNavigation()
    findViewById<TextView>(R.id.action).setOnClickListener {
      performLightHaptic()
      events.onNext(MfaUiEvent.Submit)
    }
    // Releasing the back key cancels
    setOnKeyListener { _, keyCode, event ->
      if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
        events.onNext(MfaUiEvent.Cancel)
        true
      } else {
        false
      }
    }
  }

  private val disposables = CompositeDisposable()
  /**
   * Kotlin runs initializers in textual order, so this list is built after init has inflated the
   * layout; placed above init, these lookups would fail.
   */
  private val tokensList: List<TextView> = listOf(
      findViewById<TextView>(R.id.token_1),
      findViewById(R.id.token_2),
      findViewById(R.id.token_3),
      findViewById(R.id.token_4),
      findViewById(R.id.token_5),
      findViewById(R.id.token_6))

  fun setInstructions(text: String) {
    findViewById<TextView>(R.id.instructions).text = text
  }

  @SuppressLint("MissingPermission")
  fun showError(message: String?) {
    // A null or blank message skips the toast but still shakes, clears and vibrates.
    message?.takeIf(String::isNotBlank)?.let {
      Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
    }

    val container: LinearLayout = findViewById(R.id.tokens)
    container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.design_wobble))
    clearTokens()

    (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.let { vibrator ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(
          VibrationEffect.createOneShot(context.resources.getInteger(R.integer.design_wobble_animation_length).toLong(),
            -1))
      } else {
        vibrator.vibrate(
          context.resources.getInteger(R.integer.design_wobble_animation_length).toLong())
      }
    }
  }

  fun reset() = clearTokens()

  private fun clearTokens() {
    tokensList.forEach { it.text = "" }
    inputIndex = 0
  }

  fun setInProgress(value: Boolean) {
    findViewById<ProgressBar>(R.id.progress).visibility = if (value) View.VISIBLE else View.INVISIBLE
    inProgress = value
  }

  fun hideAction() {
    findViewById<TextView>(R.id.action).visibility = View.INVISIBLE
  }

  fun showAction() {
    findViewById<TextView>(R.id.action).visibility = View.VISIBLE
  }

  /**
   * Swaps in a listener that does nothing, so toolbar taps stop emitting Cancel until
   * showCloseNavigation runs again.
   */
  fun removeNavigation() {
    val toolbar: Toolbar = findViewById(R.id.toolbar)
    toolbar.navigationIcon = null
    toolbar.setNavigationOnClickListener(NoOpClickListener)
  }

  fun showCloseNavigation() {
    val toolbar: Toolbar = findViewById(R.id.toolbar)
    toolbar.setNavigationIcon(R.drawable.design_ic_close_white_24dp)
    toolbar.setNavigationOnClickListener({ events.onNext(MfaUiEvent.Cancel) })
  }

  // Feeds a complete six-digit code through the keypad
  fun enterCode(code: String) {
    // Any other length is ignored; each character reaches the keypad as a one-character digit.
    if (code.length == 6) {
      (0 until code.length).forEach({
        findViewById<NumericKeypadView>(R.id.keypad).enterDigit(code[it].toString())
      })
    }
  }

  /**
   * Each call builds a new merged stream; keypad events become DigitEntered, Backspace or Submit,
   * and action taps become ActionTapped.
   */
  fun userEvents(): Flowable<MfaUiEvent> {
    val numericKeypadEvents = findViewById<NumericKeypadView>(R.id.keypad).keyEvents.map(ToUiEventMapper)
    val actionTaps = findViewById<TextView>(R.id.action).clicks().toFlowable(LATEST)
    return Flowable
      .merge(numericKeypadEvents, actionTaps.map(ToClickEventMapper), events)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Observed on the main thread because the handler writes to the slot TextViews.
    disposables.add(findViewById<NumericKeypadView>(R.id.keypad).keyEvents.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
      performLightHaptic()
      when (event) {
        is NumericKeypadEvent.DigitEnteredEvent -> if (inputIndex < 6) {
          tokensList[inputIndex].text = event.digit
          inputIndex++
        }

        is NumericKeypadEvent.DeleteEvent -> if (inputIndex > 0) {
          inputIndex--
          tokensList[inputIndex].text = ""
        }

        is NumericKeypadEvent.ClearEvent -> clearTokens()
      }
    })
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // clear rather than dispose, so the container accepts a new subscription on the next attach.
    disposables.clear()
  }

  sealed class MfaUiEvent {
    object ActionTapped : MfaUiEvent()

    class DigitEntered(val digit: String) : MfaUiEvent()
    object Backspace : MfaUiEvent()
    object Submit : MfaUiEvent()
    object Cancel : MfaUiEvent()
  }
}
