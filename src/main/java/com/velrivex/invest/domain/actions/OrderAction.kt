package com.velrivex.invest.domain.actions

/**
 * Sealed base of OrderSuccess and ResetOrdersAction, so a when over it can be exhaustive.
 */
sealed class OrderAction()
