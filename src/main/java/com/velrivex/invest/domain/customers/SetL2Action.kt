/*
 * Carries the address fields, a Calendar birthday and an ssn that make up an L2 update request.
 */
package com.velrivex.invest.domain.customers

import java.util.Calendar

data class SetL2Action(
    val country: String,
    val address1: String,
    val city: String,
    val postalCode: String,
    val district: String,
    val birthday: Calendar,
    val ssn: String)
