/*
 * Customer state that carries only the isMfaVerified flag.
 */
package com.velrivex.apipay.models

data class CustomerState(
    val isMfaVerified: Boolean
)
