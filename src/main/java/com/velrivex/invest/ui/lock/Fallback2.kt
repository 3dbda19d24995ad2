/*
 * Event that carries a LockScreenAction into the lock screen event stream.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.balances.LockScreenAction as Fallback

data class Fallback2(val fallback: Fallback) : LockScreenEvent()
