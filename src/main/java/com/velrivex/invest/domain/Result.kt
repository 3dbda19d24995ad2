/*
 * The sealed hierarchy has just two cases, so a when over Result needs only Success and
 * ResultError branches. A ResultError built without arguments has code -1 and generic title and
 * detail text.
 */
package com.velrivex.invest.domain

/** The outcome of an API call: a [Success] with its value, or a [ResultError] with the server's message. */
sealed class Result<out T>

/** A successful call. The value is null only for a reply without a body (204). */
class Success<out T>(value: T?) : Result<T>() {
    @Suppress("UNCHECKED_CAST")
    val value: T = value as T

    operator fun component1(): T = value
}

/** A failed call: the status code, a title and detail to show, messages per field, and extra details. */
class ResultError(
        val code: Int = -1,
        val title: String = "Error",
        val detail: String = "Something went wrong.",
        val errors: Map<String, List<String>> = emptyMap(),
        val errorDetails: Map<String, String>? = emptyMap()
) : Result<Nothing>()
