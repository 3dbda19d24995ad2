/*
 * Declares an empty class with no fields, methods or state.
 */
package com.velrivex.invest.domain.customers

class AccountConstants
