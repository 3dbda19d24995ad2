/*
 * Sealed root for the loading, success and error outcomes of a fee lookup.
 */
package com.velrivex.invest.domain.actions

sealed class FetchFeesResult
