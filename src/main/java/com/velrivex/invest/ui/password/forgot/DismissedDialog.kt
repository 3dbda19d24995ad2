/*
 * Marker event with no data, sent whenever the error dialog closes.
 */
package com.velrivex.invest.ui.password.forgot

class DismissedDialog : ForgotPasswordEvent()
