/*
 * Request to remove the email identity with this id.
 */
package com.velrivex.invest.domain.identity

data class RemoveEmailAction(
        val identityId: String
)
