/*
 * Bundles email, password, names and country strings for a sign-up request, compared by value.
 */
package com.velrivex.invest.domain.customers

data class SignUpAction(val email: String,
                        val password: String,
                        val firstName: String,
                        val lastName: String,
                        val country: String)
