package com.velrivex.apipay.quotes

import com.squareup.moshi.Json

/**
 * The collection buy retry quotes request
 * @property amounts The amounts for retry
 */
data class CollectionBuyRetryQuoteRequest(@Json(name = "amounts") val amounts: List<MultiOrderAmount>)
