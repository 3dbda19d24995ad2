/*
 * People property holding the date as an epoch-millisecond string, with true as its third
 * argument.
 */
package com.velrivex.invest.domain.analytics

import java.util.Date

data class CreateDateProperty(private val createDate: Date) :
    StringPeopleProperty("p_create_date", createDate.time.toString(), true)
