/*
 * Phone verification body; the property mfaToken serializes as "verificationCode".
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class VerifyPhoneRequest(@Json(name = "verificationCode") val mfaToken: String)
