/*
 * Failure outcome of confirming an order, with generic title and detail unless given.
 */
package com.velrivex.invest.domain.actions

data class ConfirmOrderError(
    val title: String = "Error",
    val detail: String = "Something went wrong"
) : ConfirmOrderResult()
