/*
 * Failed phone verification state with a title and detail that default to generic text, plus an
 * optional matching phone and an optional bypass token. All four fields count toward equality and
 * hashing, so two errors differing only in the bypass token are not equal.
 */
package com.velrivex.invest.domain.customers

class VerifyPhoneError(
    val title: String = "Error",
    val detail: String = "Something went wrong",
    val matchingPhone: String? = null,
    val mfaBypassToken: String? = null
) : VerifyPhoneState() {

    override fun equals(other: Any?): Boolean =
        this === other || (
            other is VerifyPhoneError &&
                title == other.title &&
                detail == other.detail &&
                matchingPhone == other.matchingPhone &&
                mfaBypassToken == other.mfaBypassToken
            )

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + detail.hashCode()
        // A null optional field adds 0, so an absent value and one whose hash is 0 hash alike and
        // are told apart only by equals.
        result = 31 * result + (matchingPhone?.hashCode() ?: 0)
        result = 31 * result + (mfaBypassToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "VerifyPhoneError(title=$title, detail=$detail, matchingPhone=$matchingPhone, " +
            "mfaBypassToken=$mfaBypassToken)"
}
