/*
 * Builds an alert dialog from an ErrorMessage, taking its title and message strings and adding an
 * OK button that only dismisses.
 */
package com.velrivex.invest.ui.error

import android.content.Context
import android.support.v7.app.AlertDialog

class ErrorDialog protected constructor(context: Context) : AlertDialog(context) {

    class Builder(context: Context, error: ErrorMessage)
        : AlertDialog.Builder(context) {

        init {
            setTitle(error.titleRes)
            setMessage(error.msgRes)
            setPositiveButton(android.R.string.ok, null)
        }
    }
}
