/*
 * Request body for a sign-in MFA pin; trusted defaults true.
 */
package com.velrivex.apipay.sessions

class SignInMfaRequest(
    val mfaPin: String,
    val action: String = "signin",
    val trusted: Boolean = true
)
