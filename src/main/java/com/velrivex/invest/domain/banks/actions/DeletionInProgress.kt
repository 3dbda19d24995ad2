/*
 * A plain class with no fields, so its instances compare only by identity.
 */
package com.velrivex.invest.domain.banks.actions

class DeletionInProgress : DeletionState()
