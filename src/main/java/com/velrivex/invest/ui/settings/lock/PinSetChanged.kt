/*
 * Event carrying whether a PIN is stored; the reducer copies it into isPinSet.
 */
package com.velrivex.invest.ui.settings.lock

data class PinSetChanged( val set : Boolean ) : LockSettingEvent()
