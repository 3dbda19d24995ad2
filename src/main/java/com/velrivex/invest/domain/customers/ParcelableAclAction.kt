/*
 * Singleton action that parcels as a single int marker. Reading it back returns the same object,
 * so no state crosses the parcel.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

object ParcelableAclAction : ParcelableAction() {

  class ParcelCreator : Parcelable.Creator<ParcelableAclAction?> {
    /**
     * A zero marker yields null. Any nonzero value, such as the 1 that writeToParcel writes,
     * returns the singleton.
     */
    override fun createFromParcel(parcel: Parcel): ParcelableAclAction? = if (parcel.readInt() != 0) ParcelableAclAction else null
    override fun newArray(size: Int): Array<ParcelableAclAction?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(1)
  }

  @JvmField val CREATOR: Parcelable.Creator<ParcelableAclAction?> = ParcelCreator()
}
