package com.velrivex.invest.ui.lock

/**
 * Action with no data; sent for FingerprintResult.UsePassword.
 */
internal class PinVerifiedState : LockScreenAction()
