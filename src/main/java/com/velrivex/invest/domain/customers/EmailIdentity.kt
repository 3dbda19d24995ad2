/*
 * Describes one email address on an account. empty() returns a blank, unverified, non-primary
 * placeholder.
 */
package com.velrivex.invest.domain.customers

data class EmailIdentity(
  val id: String,
  val email: String,
  val isPrimary: Boolean,
  val isVerified: Boolean
) {
  companion object {
    fun empty(): EmailIdentity {
      return EmailIdentity(id = "", email = "", isPrimary = false, isVerified = false)
    }
  }
}
