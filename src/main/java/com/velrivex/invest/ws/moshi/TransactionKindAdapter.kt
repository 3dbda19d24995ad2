/*
 * Maps TransactionKind to and from lowercase JSON strings, with a hand-written case for each kind
 * in both directions; for example "withdrawal" reads as WITHDRAWAL and is written back as
 * "withdrawal". Reading any string outside the six listed gives null rather than UNKNOWN, so
 * callers must accept a null kind.
 */
package com.velrivex.invest.ws.moshi

import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class TransactionKindAdapter : JsonAdapter<TransactionKind>() {

    override fun fromJson(reader: JsonReader): TransactionKind? {
        return when (reader.nextString()) {
            "buy" -> TransactionKind.BUY
            "sell" -> TransactionKind.SELL
            "spend" -> TransactionKind.SPEND
            "deposit" -> TransactionKind.DEPOSIT
            "receive" -> TransactionKind.RECEIVE
            "withdrawal" -> TransactionKind.WITHDRAWAL
            else -> null
        }
    }

    override fun toJson(writer: JsonWriter, value: TransactionKind?) {
        val string =
                when (value) {
                    TransactionKind.BUY -> "buy"
                    TransactionKind.SELL -> "sell"
                    TransactionKind.SPEND -> "spend"
                    TransactionKind.RECEIVE -> "receive"
                    TransactionKind.DEPOSIT -> "deposit"
                    TransactionKind.WITHDRAWAL -> "withdrawal"
                    // UNKNOWN, which fromJson never returns, and a null value map to a null string.
                    TransactionKind.UNKNOWN, null -> null
                }
        // A null string here is written as a JSON null.
        writer.value(string)
    }
}
