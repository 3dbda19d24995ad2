/*
 * A marker with no fields, and its instances are never equal to each other.
 */
package com.velrivex.invest.domain.banks.actions

class DeletionSuccess : DeletionState()
