/*
 * Failed sign-up state with a title and detail that default to generic text; equality and hashing
 * use both strings, so two errors built with the defaults are equal.
 */
package com.velrivex.invest.domain.customers

class SignUpError(
    val title: String = "Error",
    val detail: String = "Something went wrong"
) : SignUpState() {

    override fun equals(other: Any?): Boolean =
        this === other || (other is SignUpError && title == other.title && detail == other.detail)

    override fun hashCode(): Int = 31 * title.hashCode() + detail.hashCode()

    override fun toString(): String = "SignUpError(title=$title, detail=$detail)"
}
