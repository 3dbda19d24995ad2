/*
 * Event emitted each time the reset screen's error dialog is dismissed.
 */
package com.velrivex.invest.ui.password.reset

internal class DismissedDialog : ResetPasswordEvent()
