/*
 * Serializes the SuspendAction singleton as one int in a Parcel. writeToParcel stores 1, and the
 * nested creator turns any nonzero int back into SuspendAction and a 0 into null.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object SuspendAction : ParcelableAction() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only whether this int is nonzero matters when reading it back.
        parcel.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<SuspendAction?> = SuspendActionCreator()

    class SuspendActionCreator : Parcelable.Creator<SuspendAction?> {

        override fun createFromParcel(source: Parcel): SuspendAction? {
            val value = source.readInt()
            return if (value != 0) {
                SuspendAction
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<SuspendAction?> {
            return arrayOfNulls(size)
        }
    }
}
