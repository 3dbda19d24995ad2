/*
 * Result emitted after the matching PIN is stored, and the reducer then sets success.
 */
package com.velrivex.invest.ui.settings.lock

class SetPinSuccess : SetPinResult()
