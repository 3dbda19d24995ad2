/*
 * Sealed root for the events the Facebook presenter reduces into state.
 */
package com.velrivex.invest.ui.settings.facebook

sealed class FacebookEvent
