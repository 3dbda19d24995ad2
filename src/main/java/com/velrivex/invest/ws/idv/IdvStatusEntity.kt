/*
 * Holds the "status" field of an idv message, which is empty when absent.
 */
package com.velrivex.invest.ws.idv

import com.squareup.moshi.Json

class IdvStatusEntity (

    @Json(name = "status")
    val status: String = ""
)
