/*
 * Checks BuyViewModel's isSellAllowed against a coin's canBuy and canSell flags, building the coin
 * and the state by hand with no screen.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.currency2.CurrencyIcon
import com.velrivex.invest.domain.models.CurrencyType
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.ui.recurring.RecurringFrequency
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI

// J29/J30: the buy screen lets an order through only when the coin allows that side
class BuyViewModelTest {
    /**
     * Only canBuy and canSell vary; every other field of the Currency is fixed.
     */
    private fun coin(canBuy: Boolean, canSell: Boolean) = Currency(CurrencyType.CRYPTO, 8, 8, "Bitcoin", "BTC", "BTC",
        CurrencyIcon(URI("a"), URI("b"), URI("c")), "", emptyList(), canBuy, canSell, true, true, 0, null)

    private fun state(side: OrderSide, coin: Currency) =
        BuyViewModel("BTC", false, cryptoCurrency = coin, orderSide = side, selectedFrequency = RecurringFrequency.NoFrequency())

    @Test
    fun buyFollowsCanBuyAndSellFollowsCanSell() {
        // isSellAllowed answers for the state's order side: with BUY it follows canBuy, and with
        // SELL it follows canSell. Each case sets the other flag the opposite way, so reading the
        // wrong flag makes the assertion fail.
        assertTrue(state(OrderSide.BUY, coin(canBuy = true, canSell = false)).isSellAllowed())
        assertFalse(state(OrderSide.BUY, coin(canBuy = false, canSell = true)).isSellAllowed())
        assertTrue(state(OrderSide.SELL, coin(canBuy = false, canSell = true)).isSellAllowed())
        assertFalse(state(OrderSide.SELL, coin(canBuy = true, canSell = false)).isSellAllowed())
    }
}
