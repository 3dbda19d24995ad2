/*
 * Singleton object with no body, so it declares no members to reference.
 */
package com.velrivex.invest.domain.constants

object NumberConstants
