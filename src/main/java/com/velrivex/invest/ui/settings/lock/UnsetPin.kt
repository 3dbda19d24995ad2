/*
 * Lock settings event carrying a single boolean named set.
 */
package com.velrivex.invest.ui.settings.lock

data class UnsetPin(val set: Boolean): LockSettingEvent()
