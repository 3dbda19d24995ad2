/*
 * A single-method callback that receives two Int values in a fixed order.
 */
package com.velrivex.invest.domain

/** Takes two numbers, such as the HTTP status code and a flag, from a response. */
interface PairCallback {
    fun accept(first: Int, second: Int)
}
