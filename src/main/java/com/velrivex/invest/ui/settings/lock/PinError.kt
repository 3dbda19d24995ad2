/*
 * Result emitted when both PINs are complete but differ, resetting entry.
 */
package com.velrivex.invest.ui.settings.lock

class PinError: SetPinResult()
