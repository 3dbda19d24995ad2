/*
 * Request body for the statement call, serialized as a year flag.
 */
package com.velrivex.apipay.transaction

import com.squareup.moshi.Json

data class GetStatementRequest(@Json(name = "year") val year: Boolean)
