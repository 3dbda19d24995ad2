/*
 * Failure outcome of a fee lookup, with generic title and detail unless given.
 */
package com.velrivex.invest.domain.actions

data class FetchFeesError(
    val title: String = "Error",
    val detail: String = "Something went wrong"
) : FetchFeesResult()
