/*
 * Declares a data-free SetL2Result subclass named for the idle state.
 */
package com.velrivex.invest.domain.customers

class SetL2Idle : SetL2Result()
