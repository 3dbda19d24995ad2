package com.velrivex.invest.ui.settings.sessions

import io.reactivex.functions.Consumer

/**
 * A simple [Consumer] implementation which passes each value to [action].
 */
internal class ActionConsumer(private val action: (Boolean) -> Unit) : Consumer<Any> {
  /**
   * Throws ClassCastException when given anything other than a Boolean.
   */
  override fun accept(t: Any) {
    action(t as Boolean)
  }
}
