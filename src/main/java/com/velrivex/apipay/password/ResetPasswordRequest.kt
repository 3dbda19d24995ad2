/*
 * Request body for a password reset; mfaPin may be null, and Moshi omits null fields by default.
 */
package com.velrivex.apipay.password

import com.squareup.moshi.Json

internal data class ResetPasswordRequest(@Json(name = "password") val password: String,
                                         @Json(name = "mfaPin") val mfaPin: String?)
