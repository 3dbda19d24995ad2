/*
 * Request body that carries only the email address for a forgot-password call.
 */
package com.velrivex.apipay.password

import com.squareup.moshi.Json

internal data class ForgotPasswordRequest(@Json(name = "email") val email: String)
