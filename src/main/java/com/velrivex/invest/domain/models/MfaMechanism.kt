/*
 * Lists the multi-factor mechanisms, with UNKNOWN as a third value beside SMS and TOTP.
 */
package com.velrivex.invest.domain.models

enum class MfaMechanism {
    SMS,
    TOTP,
    UNKNOWN
}
