/*
 * Moshi adapter that reads funds availability from any JSON value and never fails on its shape.
 */
package com.velrivex.apipay.moshi

import com.velrivex.apipay.banks.FundsAvailability
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import java.util.AbstractMap

internal class FundsAvailabilityAdapter {
    @FromJson fun fromJson(reader: JsonReader)
        = reader.readJsonValue().let { json ->
            // Anything that is not a JSON object, or a missing or non-string value, yields ""
            val map = json as? AbstractMap<*, *>
            // A lookup that throws is treated the same as a missing key.
            val deposit = try { map?.get("deposit") } catch (e: Exception) { null }
            val withdrawal = try { map?.get("withdrawal") } catch (e: Exception) { null }

            // Example: {"deposit": 5} gives deposit "" because 5 is not a string.
            FundsAvailability(
                deposit = deposit as? String ?: "",
                withdrawal = withdrawal as? String ?: ""
            )
        }
}
