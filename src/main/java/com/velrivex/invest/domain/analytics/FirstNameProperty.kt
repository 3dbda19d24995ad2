/*
 * People property keyed "$first_name" that passes a null value to StringPeopleProperty. Equality,
 * hashing and toString depend only on firstName, and a null firstName hashes to 0.
 */
package com.velrivex.invest.domain.analytics

class FirstNameProperty protected constructor() : StringPeopleProperty("\$first_name", null, false, false) {
    private var firstName: String? = null

    override fun equals(other: Any?): Boolean =
        this === other || (other is FirstNameProperty && firstName == other.firstName)

    override fun hashCode(): Int = firstName?.hashCode() ?: 0

    override fun toString(): String = "FirstNameProperty(firstName=$firstName)"
}
