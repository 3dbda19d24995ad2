/*
 * An OrderAction carrying a title and a detail, each with a generic default.
 */
package com.velrivex.invest.domain.actions

data class OrderError(val title: String = "Error", val detail: String = "Something went wrong") : OrderAction()
