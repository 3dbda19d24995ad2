/*
 * User profile whose only field is an optional display name that defaults to null.
 */
package com.velrivex.invest.domain.models

data class Profile(
    val displayName: String? = null
)
