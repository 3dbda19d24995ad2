/*
 * Decoded spend reply holding only the job entity, whose state the service returns.
 */
package com.velrivex.apipay.onchain.spend

import com.velrivex.apipay.transfer.JobEntity
import com.squareup.moshi.Json

class SpendResponse(@Json(name = "job") val job: JobEntity)
