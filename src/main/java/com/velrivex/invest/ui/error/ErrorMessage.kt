package com.velrivex.invest.ui.error

import android.support.annotation.StringRes
import com.velrivex.invest.R

/**
 * Used to show an error pop up dialog. Pass in the strings for the main error message [msgRes] and, optionally, an error title [titleRes].
 * The title defaults to [R.string.error_alert_dialog_title].
 */
sealed class ErrorMessage(@StringRes val msgRes: Int,
                    @StringRes val titleRes: Int = R.string.error_alert_dialog_title)
