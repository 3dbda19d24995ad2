/*
 * Failure state of a metadata lookup, with default title and detail text.
 */
package com.velrivex.invest.domain.rates

data class GetCardMetaDataError (
  val title: String = "Error",
  val detail: String = "Something went wrong"
) : GetCardMetaDataState()
