/*
 * Holds one parsed ErrorResponse under a single response property.
 */
package com.velrivex.apipay.models

data class ErrorResponseWrapper(
  val response: ErrorResponse
)
