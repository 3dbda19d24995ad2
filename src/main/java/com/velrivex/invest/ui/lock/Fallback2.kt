package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.balances.Fallback

/**
 * Action carrying a Fallback value into the lock screen flow.
 */
internal data class Fallback2(val fallback: Fallback) : LockScreenAction()
