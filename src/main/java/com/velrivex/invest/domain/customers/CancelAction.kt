/*
 * A stateless singleton action that can travel in a parcel; it writes one int flag and is restored
 * from that flag.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object CancelAction : ParcelableAction() {

    @JvmField
    val CREATOR: Parcelable.Creator<CancelAction?> = ParcelCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<CancelAction?> {
        override fun createFromParcel(parcel: Parcel): CancelAction? {
            // A nonzero flag returns the one CancelAction object rather than a copy, so identity
            // checks still hold after unparceling; a zero flag gives null.
            val result = if (parcel.readInt() != 0) CancelAction else null
            return result
        }

        override fun newArray(size: Int): Array<CancelAction?> {
            return arrayOfNulls(size)
        }
    }
}
