/*
 * Super property holding the date as an epoch-millisecond string, with true as its third argument.
 */
package com.velrivex.invest.domain.analytics

import java.util.Date

data class CreateDateSuperProperty(private val createDate: Date) :
    SuperProperty("s_create_date", createDate.time.toString(), true)
