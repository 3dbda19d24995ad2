/*
 * Email verification progress: idle, sent to an address, or failed with a title and detail.
 */
package com.velrivex.invest.domain.customers

sealed class EmailVerificationState {
  object Idle: EmailVerificationState()
  class EmailSent(val email: String): EmailVerificationState()
  class Failed(val title: String, val detail: String): EmailVerificationState()
}
