/*
 * Pairs a district code with its displayable name.
 */
package com.velrivex.invest.domain.customers

data class District(
    val code: String,
    val name: CharSequence
) {

  companion object
}
