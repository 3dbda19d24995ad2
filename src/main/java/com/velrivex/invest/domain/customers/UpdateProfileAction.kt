/*
 * Carries the name, country and address fields of a profile update as one value; equality compares
 * all seven fields and the hash combines them in declaration order.
 */
package com.velrivex.invest.domain.customers

class UpdateProfileAction(
    val firstName: String,
    val lastName: String,
    val country: String,
    val address1: String,
    val city: String,
    val district: District,
    val postalCode: String
) {

    /**
     * district is compared with District's own equals, so whatever equality that type defines
     * carries over to the whole action.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (
            other is UpdateProfileAction &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                country == other.country &&
                address1 == other.address1 &&
                city == other.city &&
                district == other.district &&
                postalCode == other.postalCode
            )

    /**
     * Each step multiplies the running value by 31 before adding the next field's hash, so field
     * order matters: swapping the values of city and country generally changes the result even
     * though the same strings are present.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + address1.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + postalCode.hashCode()
        return result
    }

    override fun toString(): String =
        "UpdateProfileAction(firstName=$firstName, lastName=$lastName, country=$country, " +
            "address1=$address1, city=$city, district=$district, postalCode=$postalCode)"
}
