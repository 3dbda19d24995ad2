/*
 * Sealed root for the loading, success and error outcomes of confirming an order.
 */
package com.velrivex.invest.domain.actions

sealed class ConfirmOrderResult
