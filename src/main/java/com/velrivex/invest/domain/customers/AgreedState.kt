/*
 * A stateless CustomerState2 variant that marks the agreed case.
 */
package com.velrivex.invest.domain.customers

class AgreedState : CustomerState2()
