/*
 * People property stored under the literal key $email, where the backslash stops Kotlin string
 * templating.
 */
package com.velrivex.invest.domain.analytics

data class EmailProperty(private val email: String) :
        StringPeopleProperty("\$email", email)
