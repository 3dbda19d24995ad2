/*
 * Sealed base type for customer states such as agreed, unverified and terms error.
 */
package com.velrivex.invest.domain.customers

sealed class CustomerState2
