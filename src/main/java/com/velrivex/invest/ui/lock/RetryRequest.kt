/*
 * Payload-free event that the presenter routes to the lock manager's lock transformer.
 */
package com.velrivex.invest.ui.lock

class RetryRequest : LockScreenEvent()
