/*
 * A plain class, not an object, so two instances are never equal.
 */
package com.velrivex.invest.domain.banks.actions

class CreationIdle : CreationState()
