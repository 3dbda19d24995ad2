/*
 * Lock screen event with no payload; the lock activity emits it when the user chooses the password
 * option.
 */
package com.velrivex.invest.ui.lock

class PinVerifiedState : LockScreenEvent()
