/*
 * Carries the string id of the account being fetched while the request runs.
 */
package com.velrivex.invest.domain.banks.actions

data class FetchInProgress(val id: String) : FetchState()
