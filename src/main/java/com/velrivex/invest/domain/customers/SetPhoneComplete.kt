/*
 * Declares the SetPhoneResult case for completion, holding no data.
 */
package com.velrivex.invest.domain.customers

class SetPhoneComplete : SetPhoneResult()
