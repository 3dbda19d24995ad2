/*
 * Pin verification reply: updated status plus trusted device value.
 */
package com.velrivex.apipay.sessions

import com.velrivex.apipay.models.Status

class SignInMfaResponse(
    val status: Status,
    val trustedDeviceValue: String,
)
