/*
 * Sealed base extended here by SetL2Complete, SetL2Error and SetL2Idle.
 */
package com.velrivex.invest.domain.customers

sealed class SetL2Result
