/*
 * Moshi qualifier annotation whose runtime retention keeps it visible to reflection.
 */
package com.velrivex.apipay.currency

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class HexColor
