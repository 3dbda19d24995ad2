/*
 * Identity variant that carries an id and an optional avatar.
 */
package com.velrivex.invest.domain.identity

data class FacebookIdentity constructor(
        val id: String,
        val avatar: Avatar?
) : Identity()
