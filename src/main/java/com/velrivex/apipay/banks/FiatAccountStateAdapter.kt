/*
 * Moshi adapter that maps FiatAccountState to and from JSON strings: only Relink converts, to and
 * from "relink", and any other state or string becomes null.
 */
package com.velrivex.apipay.banks

import com.velrivex.invest.domain.banks.model.FiatAccountState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class FiatAccountStateAdapter {
    @ToJson
    fun toJson(state: FiatAccountState): String? = when (state) {
        FiatAccountState.Relink -> "relink"
        else -> null
    }

    @FromJson
    fun fromJson(state: String): FiatAccountState? = when (state) {
        "relink" -> FiatAccountState.Relink
        else -> null
    }
}
