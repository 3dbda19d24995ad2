/*
 * Carries scanned card info, which the reducer applies through withScannedCard.
 */
package com.velrivex.invest.ui.card.addcard

data class AutoFillCardEvent(
    val info: AddCardView.AutoFillCardInfo) : AddCardEvent()
