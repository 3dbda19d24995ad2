/*
 * Moshi request body with a single scanReference JSON field.
 */
package com.velrivex.apipay.idv

import com.squareup.moshi.Json

data class SetScanReferenceRequest(@Json(name = "scanReference") val scanReference: String)
