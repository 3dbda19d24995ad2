/*
 * Buy event with no payload; instances compare by identity, not by value.
 */
package com.velrivex.invest.ui.buy

class ResetEvent : BuyEvent()
