/*
 * Event that FacebookAuthActivity emits for close-button and back presses.
 */
package com.velrivex.invest.ui.facebook

class FallbackClicked : FacebookAuthEvent()
