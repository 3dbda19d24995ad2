/*
 * Holds a customer's name, address, date of birth and ssn as strings, and makes them parcelable.
 * writeToParcel writes the nine fields in a fixed order, and the Parcel constructor reads them
 * back in that same order.
 */
package com.velrivex.invest.domain.customers

import android.os.Parcel
import android.os.Parcelable

data class PersonalInfo(val firstName: String,
                        val lastName: String,
                        val address1: String,
                        val city: String,
                        val district: String,
                        val postalCode: String,
                        val country: String,
                        val dob: String = "",
                        val ssn: String = "") : Parcelable {

    /**
     * Reads strings in exactly the order writeToParcel writes them. Reordering either side shifts
     * every field, and a null string read here throws on the !! assertion.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(address1)
        parcel.writeString(city)
        parcel.writeString(district)
        parcel.writeString(postalCode)
        parcel.writeString(country)
        parcel.writeString(dob)
        parcel.writeString(ssn)
    }

    /**
     * Labels the output Pii rather than with the class name, and lists all nine fields in
     * declaration order.
     */
    override fun toString(): String {
        return "Pii(firstName=$firstName, lastName=$lastName, address1=$address1, city=$city, district=$district, postalCode=$postalCode, country=$country, dob=$dob, ssn=$ssn)"
    }

    companion object CREATOR : Parcelable.Creator<PersonalInfo> {
        override fun createFromParcel(parcel: Parcel): PersonalInfo {
            return PersonalInfo(parcel)
        }

        override fun newArray(size: Int): Array<PersonalInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Gives an instance whose nine fields are all empty strings.
         */
        fun createEmpty() = PersonalInfo("", "", "", "", "", "", "", "", "")
    }
}
