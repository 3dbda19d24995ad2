/*
 * Any funding source only has to expose a string identifier through id().
 */
package com.velrivex.invest.domain.models

interface FundingSource {
    fun id(): String
}
