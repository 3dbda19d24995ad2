/*
 * Enumerates three navigation icon options, CLOSE, BACK and NO_ICON, carrying no extra data.
 */
package com.velrivex.invest.ui

enum class NavigationIcon {
    CLOSE,
    BACK,
    NO_ICON
}
