/*
 * Three icon sizes that getIconUri maps to size10, size16 and size36.
 */
package com.velrivex.invest.domain.currency2

sealed class IconSize {
    object Small : IconSize()
    object Medium : IconSize()
    object Large : IconSize()
}
