/*
 * Declares one callback through which an MfaView2 is handed to an implementer.
 */
package com.velrivex.invest.ui.mfa

interface MfaViewCallback {
  fun attachView(view: MfaView2)
}
