/*
 * Sealed error outcomes: a generic error with default text, resolved, or dismissed.
 */
package com.velrivex.invest.domain.customers

sealed class CustomerError {
  data class GenericError(val title: String = "Error", val detail: String = "Something went wrong")
    : CustomerError()

  class Resolved: CustomerError()
  class Dismissed: CustomerError()
}
