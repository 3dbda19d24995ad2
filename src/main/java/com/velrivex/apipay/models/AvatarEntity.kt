/*
 * Nullable avatar id plus three nullable URIs read from JSON keys 80, 160 and 600.
 */
package com.velrivex.apipay.models

import android.net.Uri
import com.squareup.moshi.Json

data class AvatarEntity(
        @Json(name = "id") val id: String? = null,
        @Json(name = "80") val smallUri: Uri? = null,
        @Json(name = "160") val mediumUri: Uri? = null,
        @Json(name = "600") val largeUri: Uri? = null
)
