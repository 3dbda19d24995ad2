/*
 * Payload-free event that the presenter converts into a sign-out.
 */
package com.velrivex.invest.ui.lock

class UnlockRequest : LockScreenEvent()
