/*
 * Buy event with no payload; each instance is distinct because equals is identity-based.
 */
package com.velrivex.invest.ui.buy

class FundingSourceDialogDismissedEvent : BuyEvent()
