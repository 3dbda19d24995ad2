/*
 * Declares the SetL2Result case for completion, carrying no data.
 */
package com.velrivex.invest.domain.customers

class SetL2Complete : SetL2Result()
