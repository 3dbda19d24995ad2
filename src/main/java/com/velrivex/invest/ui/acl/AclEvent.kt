/*
 * Sealed root shared by this screen's events, all of them UiEvent.
 */
package com.velrivex.invest.ui.acl

import com.velrivex.invest.mvi.UiEvent

sealed class AclEvent: UiEvent
