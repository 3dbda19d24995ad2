/*
 * Carries the AccountInfo whose account is being created while the request runs.
 */
package com.velrivex.invest.domain.banks.actions

data class CreationInProgress(val accountInfo: AccountInfo) : CreationState()
