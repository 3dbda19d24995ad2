/*
 * Immutable currency model with display helpers. Colors are derived from colorReal, an icon is
 * picked by IconSize, and the flags report type and newness. isUsdc ties the model to the
 * repository's built-in USDC code.
 */
package com.velrivex.invest.domain.currency2

import android.graphics.Color
import android.support.v4.graphics.ColorUtils
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.models.CurrencyType
import java.util.Date
import java.util.concurrent.TimeUnit

data class Currency(
        val currencyType: CurrencyType,
        val subunits: Int,
        val precision: Int,
        val name: String,
        val code: String,
        val displayCode: String,
        val currencyIcon: CurrencyIcon,
        val description: String,
        val links: List<CurrencyLink>,
        val canBuy: Boolean,
        val canSell: Boolean,
        val canDeposit: Boolean,
        val canWithdraw: Boolean,
        val colorReal: Int,
        val publishedAt: Long?
) {
    // colorReal with its alpha set to 179 (about 70% opacity)
    val color: Int get() = ColorUtils.setAlphaComponent(colorReal, 179)
    /**
     * The when over sealed IconSize needs no else branch: Small gives size10, Medium gives size16
     * and Large, the default, gives size36.
     */
    fun getIconUri(iconSize: IconSize = IconSize.Large)
            = when(iconSize) {
                IconSize.Small -> currencyIcon.size10
                IconSize.Medium -> currencyIcon.size16
                IconSize.Large -> currencyIcon.size36
            }
    // A crypto currency published less than 21 days ago
    val isNew: Boolean get() = publishedAt?.run {
        // Age is the current time minus publishedAt, converted to whole days by truncation.
        // Published 20.9 days ago gives 20, which counts as new if the currency is crypto. A null
        // publishedAt yields false.
        TimeUnit.MILLISECONDS.toDays(Date().time.minus(this)) < 21 && isCrypto
    } ?: false
    /**
     * Keeps hue and saturation and scales brightness by 0.85, so a value of 1.0 becomes 0.85.
     * HSVToColor returns a fully opaque color.
     */
    fun getDarkerColor(): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorReal, hsv)
        hsv[2] = hsv[2] * 0.85f
        return Color.HSVToColor(hsv)
    }

    val isCrypto: Boolean get() = currencyType == CurrencyType.CRYPTO
    val isFiat: Boolean get() = currencyType == CurrencyType.FIAT
    /**
     * Compares codes only, so any currency whose code is USDC matches.
     */
    val isUsdc: Boolean get() = CurrencyRepository.getUsdc().code == code
}
