/*
 * A stateless singleton action that can be parceled; it writes one int flag and reads it back.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object ResendAction : ParcelableAction() {

    @JvmField
    val CREATOR: Parcelable.Creator<ResendAction?> = ParcelCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ResendAction?> {
        override fun createFromParcel(parcel: Parcel): ResendAction? {
            // A nonzero flag yields the shared ResendAction object rather than a new one, keeping
            // identity checks valid; a zero flag yields null.
            val result = if (parcel.readInt() != 0) ResendAction else null
            return result
        }

        override fun newArray(size: Int): Array<ResendAction?> {
            return arrayOfNulls(size)
        }
    }
}
