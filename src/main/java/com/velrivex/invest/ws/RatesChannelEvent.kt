/*
 * Sealed root restricting rates channel events to this module's subclasses.
 */
package com.velrivex.invest.ws

sealed class RatesChannelEvent
