package com.velrivex.invest.ui.buy

/**
 * Sent by the positive button of the confirm sheet for a recurring order.
 */
class ConfirmRecurringOrderClicked : BuyEvent()
