/*
 * Moshi model whose JSON body carries a single "data" object, read into Data.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class ReceiveAddressResponse(@Json(name = "data") val data: Data)
