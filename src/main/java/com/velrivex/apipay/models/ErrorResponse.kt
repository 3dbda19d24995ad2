/*
 * Moshi-mapped error body whose status and display messages are private and reached only through
 * the derived accessors below.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class ErrorResponse(
  @Json(name = "status")
  private val status: Status,
  @Json(name = "displayErrors")
  private val displayErrors: List<String>? = emptyList(),
  @Json(name = "errors")
  val errors: Map<String, List<Any>>? = emptyMap(),
  @Json(name = "errorDetails")
  val errorDetails: Map<String, String>? = emptyMap()
) {
  val statusCode: Int
    get() = status.code

  /**
   * Falls back to the generic text when displayErrors is null or empty.
   */
  fun getDetail() = displayErrors?.firstOrNull() ?: "Something went wrong."
  fun getTitle() = "Error"
}
