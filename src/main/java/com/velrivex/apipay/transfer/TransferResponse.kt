/*
 * Maps a JSON object whose job field may be missing or null.
 */
package com.velrivex.apipay.transfer

import com.squareup.moshi.Json

data class TransferResponse(
    @Json(name = "job") val job: JobEntity?
)
