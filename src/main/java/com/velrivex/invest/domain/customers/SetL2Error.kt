/*
 * Failure case of SetL2Result whose title and detail default to generic text.
 */
package com.velrivex.invest.domain.customers

data class SetL2Error(val title: String = "Error",
               val detail: String = "Something went wrong") : SetL2Result()
