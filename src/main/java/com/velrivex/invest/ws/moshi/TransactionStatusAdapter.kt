/*
 * Converts TransactionStatus to and from server strings through Moshi's @ToJson and @FromJson
 * hooks. Reading folds seven server values into four statuses, so writing cannot restore the
 * original string.
 */
package com.velrivex.invest.ws.moshi

import com.velrivex.invest.domain.transactions.model.TransactionStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TransactionStatusAdapter {

    @ToJson
    fun toJson(status: TransactionStatus): String {
        return when (status) {
            TransactionStatus.CREATED -> "created"
            // PROCESSING is written as "running", so a "suspended" value that was read in comes
            // back out as "running".
            TransactionStatus.PROCESSING -> "running"
            TransactionStatus.COMPLETED -> "complete"
            TransactionStatus.FAILED -> "failed"
            // The empty string falls to the else branch when read, so UNKNOWN round-trips.
            TransactionStatus.UNKNOWN -> ""
        }
    }

    @FromJson
    fun fromJson(status: String): TransactionStatus {
        // "canceled", "failed" and "denied" all become FAILED, which is written back as "failed";
        // any other string becomes UNKNOWN.
        return when (status) {
            "running" -> TransactionStatus.PROCESSING
            "complete" -> TransactionStatus.COMPLETED
            "suspended" -> TransactionStatus.PROCESSING
            "canceled" -> TransactionStatus.FAILED
            "created" -> TransactionStatus.CREATED
            "failed" -> TransactionStatus.FAILED
            "denied" -> TransactionStatus.FAILED
            else -> TransactionStatus.UNKNOWN
        }
    }
}
