package com.velrivex.invest

import android.app.Dialog

/**
 * Members injection for dialogs. The application graph has no inject method for a dialog, and the
 * dialogs declare no @Inject members, so there is nothing to set.
 */
@Suppress("UNUSED_PARAMETER")
fun inject(dialog: Dialog) = Unit
