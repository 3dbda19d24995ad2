package com.velrivex.invest.domain.actions

/**
 * Marks an order confirmation in progress; as a plain class, separate instances never compare
 * equal.
 */
class ConfirmOrderLoading : ConfirmOrderResult()
