/*
 * Marks the enabled access state; it carries no data, so its parcel form is a single int flag, and
 * without an equals override two instances compare by identity.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

class AclEnabled : AclReason() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<AclEnabled?> {
        override fun createFromParcel(parcel: Parcel): AclEnabled? {
            // A nonzero flag gives a fresh instance and zero gives null; writeToParcel always
            // writes 1, so a parcel written by this class reads back as an instance.
            val result = if (parcel.readInt() != 0) AclEnabled() else null
            return result
        }

        override fun newArray(size: Int): Array<AclEnabled?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AclEnabled?> = ParcelCreator()
    }
}
