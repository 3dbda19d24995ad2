/*
 * Pairs an integer code with a customer state that may be null; it has no JSON annotations.
 */
package com.velrivex.apipay.models

data class Status(val code: Int, val customerState: CustomerState?)
