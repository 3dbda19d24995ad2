package com.velrivex.invest.domain.rates.result

/**
 * Results of a rate refresh: SignedOut starts each refresh, SignedIn follows once the fetch is done.
 */
sealed class RefreshRateResults {
    object SignedIn : RefreshRateResults()

    object SignedOut : RefreshRateResults()
}
