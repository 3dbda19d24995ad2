/*
 * People property that passes a caller-chosen key and nullable string value through unchanged.
 */
package com.velrivex.invest.domain.analytics

data class AdjustPeopleProperty(
    private val adjustKey: String,
    private val adjustValue: String?
) : StringPeopleProperty(
    key = adjustKey,
    value = adjustValue
)
