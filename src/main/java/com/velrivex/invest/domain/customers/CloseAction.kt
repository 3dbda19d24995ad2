/*
 * Lets CloseAction pass through a Parcel as a single int. Writing puts 1, and reading maps any
 * nonzero int back to the one shared instance and 0 to null.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object CloseAction : ParcelableAction() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The creator checks only whether this int is nonzero, so 1 restores CloseAction.
        parcel.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<CloseAction?> = CloseActionCreator()

    class CloseActionCreator : Parcelable.Creator<CloseAction?> {

        override fun createFromParcel(source: Parcel): CloseAction? {
            val value = source.readInt()
            return if (value != 0) {
                CloseAction
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<CloseAction?> {
            return arrayOfNulls(size)
        }
    }
}
