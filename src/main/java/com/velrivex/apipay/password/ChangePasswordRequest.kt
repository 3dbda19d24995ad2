/*
 * Request body for a password change, which Moshi writes under the lowercase keys "oldpassword"
 * and "newpassword".
 */
package com.velrivex.apipay.password

import com.squareup.moshi.Json

internal data class ChangePasswordRequest(@Json(name = "oldpassword") val oldPassword: String,
                                          @Json(name = "newpassword") val newPassword: String)
