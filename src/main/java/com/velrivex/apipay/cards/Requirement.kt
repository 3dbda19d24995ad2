/*
 * Holds the raw billing requirement string that toBillRequirements later matches.
 */
package com.velrivex.apipay.cards

import com.squareup.moshi.Json

data class Requirement(@Json(name = "billing") val billing : String)
