/*
 * Result carrying the PIN text currently entered on the keypad.
 */
package com.velrivex.invest.ui.settings.lock

data class PinInput(val pin: String) : SetPinResult()
