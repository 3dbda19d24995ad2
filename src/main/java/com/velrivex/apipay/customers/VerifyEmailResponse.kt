/*
 * Declares a response type with no fields; the unused warning is suppressed.
 */
package com.velrivex.apipay.customers

@Suppress("unused")
class VerifyEmailResponse
