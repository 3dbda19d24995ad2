/*
 * A stateless singleton action that can be parceled; its whole parcel form is one int flag.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object DismissAction : ParcelableAction() {

    @JvmField
    val CREATOR: Parcelable.Creator<DismissAction?> = ParcelCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<DismissAction?> {
        override fun createFromParcel(parcel: Parcel): DismissAction? {
            // Any nonzero flag maps back to the single DismissAction object, so it stays the same
            // instance after unparceling; a zero flag gives null.
            val result = if (parcel.readInt() != 0) DismissAction else null
            return result
        }

        override fun newArray(size: Int): Array<DismissAction?> {
            return arrayOfNulls(size)
        }
    }
}
