/*
 * Makes the AllowAction singleton parcelable. Writing stores one int marker, and the creator reads
 * it back, returning the singleton for any nonzero value and null for 0.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object AllowAction : ParcelableAction() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value marks presence only: a 1 written here makes the creator return the singleton.
        parcel.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<AllowAction?> = AllowActionCreator()

    class AllowActionCreator : Parcelable.Creator<AllowAction?> {

        override fun createFromParcel(source: Parcel): AllowAction? {
            val value = source.readInt()
            return if (value != 0) {
                AllowAction
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<AllowAction?> {
            return arrayOfNulls(size)
        }
    }
}
