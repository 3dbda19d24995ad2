/*
 * Error message for a missing web browser, shown under the default title.
 */
package com.velrivex.invest.ui.error

import com.velrivex.invest.R

class BrowserMissingError : ErrorMessage(R.string.error_web_browser_missing)
