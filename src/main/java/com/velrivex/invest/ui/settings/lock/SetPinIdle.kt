/*
 * Lock settings event that the set-PIN reducer leaves unmatched, so the state stays unchanged.
 */
package com.velrivex.invest.ui.settings.lock

class SetPinIdle : LockSettingEvent()
