/*
 * Holds a nullable color int together with a BigDecimal percentage.
 */
package com.velrivex.invest.ui

import java.math.BigDecimal

data class ColorAllocationItem(
    val color: Int?,
    val percentage: BigDecimal

)
