package com.velrivex.invest.ui.lock

/**
 * Action with no data; sent for FingerprintResult.Cancelled.
 */
internal class LoadingState : LockScreenAction()
