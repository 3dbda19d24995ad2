/*
 * A stateless CustomerState2 variant that marks the unverified case.
 */
package com.velrivex.invest.domain.customers

class UnverifiedState : CustomerState2()
