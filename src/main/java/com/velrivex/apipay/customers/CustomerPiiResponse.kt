/*
 * Response wrapper that exposes the JSON "pii" object as a non-null Pii.
 */
package com.velrivex.apipay.customers

import com.velrivex.apipay.models.Pii
import com.squareup.moshi.Json

data class CustomerPiiResponse(@Json(name = "pii") val pii: Pii)
