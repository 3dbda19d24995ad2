/*
 * Marker type for events that a view emits through MviView.uiEvents.
 */
package com.velrivex.invest.mvi

interface UiEvent
