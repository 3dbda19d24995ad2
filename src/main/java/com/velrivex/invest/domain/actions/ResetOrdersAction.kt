package com.velrivex.invest.domain.actions

/**
 * Order action with no data; being a plain class, two instances are never equal.
 */
class ResetOrdersAction : OrderAction()
