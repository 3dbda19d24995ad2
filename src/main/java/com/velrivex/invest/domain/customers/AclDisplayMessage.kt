/*
 * Holds a title and body pair with value equality; two messages are equal only when both strings
 * match, and the hash is 31 times the title hash plus the body hash.
 */
package com.velrivex.invest.domain.customers

class AclDisplayMessage(
    val title: String,
    val body: String
) {

    override fun equals(other: Any?): Boolean =
        this === other || (other is AclDisplayMessage && title == other.title && body == other.body)

    override fun hashCode(): Int = 31 * title.hashCode() + body.hashCode()

    override fun toString(): String = "AclDisplayMessage(title=$title, body=$body)"
}
