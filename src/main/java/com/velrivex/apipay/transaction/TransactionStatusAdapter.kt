/*
 * Converts TransactionStatus to and from the JSON state strings; Moshi calls the annotated methods
 * for each TransactionStatus value once this adapter is registered.
 */
package com.velrivex.apipay.transaction

import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TransactionStatusAdapter {
    @ToJson
    fun toJson(status: TransactionStatus): String {
        return when (status) {
            TransactionStatus.CREATED -> "created"
            TransactionStatus.FAILED -> "failed"
            TransactionStatus.PROCESSING -> "running"
            TransactionStatus.COMPLETED -> "complete"
            // UNKNOWN is written as an empty string, which fromJson reads back as UNKNOWN through
            // its else branch.
            TransactionStatus.UNKNOWN -> ""
        }
    }

    @FromJson
    fun fromJson(status: String): TransactionStatus {
        // Several states fold into one value, so round trips lose detail: "suspended" reads as
        // PROCESSING and is written back as "running".
        return when (status) {
            "created" -> TransactionStatus.CREATED
            "running" -> TransactionStatus.PROCESSING
            "suspended" -> TransactionStatus.PROCESSING
            "complete" -> TransactionStatus.COMPLETED
            "failed" -> TransactionStatus.FAILED
            "denied" -> TransactionStatus.FAILED
            "canceled" -> TransactionStatus.FAILED
            else -> TransactionStatus.UNKNOWN
        }
    }
}
