/*
 * Holds the quote read from the unwrapped response object of getQuote.
 */
package com.velrivex.apipay.quotes

data class QuoteResponse(val quote: QuoteEntity)
