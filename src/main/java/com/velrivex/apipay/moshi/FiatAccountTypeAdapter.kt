/*
 * Moshi adapter that maps fiat account types to and from lowercase JSON strings.
 */
package com.velrivex.apipay.moshi

import com.velrivex.invest.domain.models.FiatAccountType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class FiatAccountTypeAdapter {
    /**
     * Matching is case-sensitive, so "Checking" or any unknown string decodes to null instead of
     * throwing, and the target property has to accept null.
     */
    @FromJson fun fromJson(json: String): FiatAccountType? = when (json) {
        "checking" -> FiatAccountType.Checking
        "savings" -> FiatAccountType.Savings
        "credit" -> FiatAccountType.Credit
        "debit" -> FiatAccountType.Debit
        else -> null
    }

    /**
     * The else branch makes the inferred return type String? rather than String.
     */
    @ToJson fun toJson(fiatAccountType: FiatAccountType) = when (fiatAccountType) {
        is FiatAccountType.Checking -> "checking"
        is FiatAccountType.Savings -> "savings"
        is FiatAccountType.Credit -> "credit"
        is FiatAccountType.Debit -> "debit"
        else -> null
    }
}
