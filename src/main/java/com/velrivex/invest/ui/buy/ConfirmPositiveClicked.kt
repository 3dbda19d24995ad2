package com.velrivex.invest.ui.buy

/**
 * Sent by the positive button of the confirm sheet for a one-time order.
 */
class ConfirmPositiveClicked : BuyEvent()
