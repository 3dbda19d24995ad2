/*
 * Makes the ReviewAction singleton parcelable with a one-int encoding. writeToParcel always writes
 * 1, and createFromParcel returns ReviewAction for any nonzero int read and null for 0.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object ReviewAction: ParcelableAction() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This is a presence marker only; no other state exists to write.
        parcel.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<ReviewAction?> = ReviewActionCreator()

    class ReviewActionCreator : Parcelable.Creator<ReviewAction?> {

        override fun createFromParcel(source: Parcel): ReviewAction? {
            val value = source.readInt()
            return if (value != 0) {
                ReviewAction
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<ReviewAction?> {
            return arrayOfNulls(size)
        }
    }
}
