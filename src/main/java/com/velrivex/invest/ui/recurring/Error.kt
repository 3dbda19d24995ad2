/*
 * Pairs a title with a detail string that describe an error.
 */
package com.velrivex.invest.ui.recurring

data class Error(
        val title: String,
        val detail: String
)
