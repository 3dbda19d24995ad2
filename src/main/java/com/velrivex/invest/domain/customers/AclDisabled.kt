/*
 * Wraps a string code for a disabled access state, with checks for four of the companion codes,
 * equality by code, and parcel support that writes and reads that one string. Any string is
 * accepted, so a code outside the constants simply fails every check.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

class AclDisabled(
    val value: String
) : AclReason() {

    fun isIdvRequired(): Boolean = value == IDV_REQUIRED

    fun isDobRequired(): Boolean = value == DOB_REQUIRED

    fun isAcceptTerms(): Boolean = value == ACCEPT_TERMS

    fun isAppOutdated(): Boolean = value == APP_OUTDATED

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality and the hash both follow the code alone, so two instances built from DOB_REQUIRED
     * are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is AclDisabled && value == other.value)

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "AclDisabled(value=$value)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    class ParcelCreator : Parcelable.Creator<AclDisabled?> {
        override fun createFromParcel(parcel: Parcel): AclDisabled? {
            // The string read back must be non-null; a null here throws a NullPointerException
            // instead of returning null.
            val result = AclDisabled(parcel.readString()!!)
            return result
        }

        override fun newArray(size: Int): Array<AclDisabled?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val IDV_REQUIRED: String = "IDV_REQUIRED"
        const val IDV_PENDING: String = "IDV_PENDING"
        const val DOB_REQUIRED: String = "DOB_REQUIRED"
        const val ACCEPT_TERMS: String = "ACCEPT_TERMS"
        const val APP_OUTDATED: String = "APP_OUTDATED"

        @JvmField
        val CREATOR: Parcelable.Creator<AclDisabled?> = ParcelCreator()
    }
}
