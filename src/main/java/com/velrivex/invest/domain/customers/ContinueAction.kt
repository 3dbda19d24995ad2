/*
 * A stateless singleton action that can travel in a parcel, stored as a single int flag and
 * restored from it.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object ContinueAction : ParcelableAction() {

    @JvmField
    val CREATOR: Parcelable.Creator<ContinueAction?> = ParcelCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ContinueAction?> {
        override fun createFromParcel(parcel: Parcel): ContinueAction? {
            // Returning the shared ContinueAction object for any nonzero flag keeps identity
            // comparisons valid after unparceling; a zero flag gives null.
            val result = if (parcel.readInt() != 0) ContinueAction else null
            return result
        }

        override fun newArray(size: Int): Array<ContinueAction?> {
            return arrayOfNulls(size)
        }
    }
}
