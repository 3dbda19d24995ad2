/*
 * One shared instance marks any fee lookup in progress.
 */
package com.velrivex.invest.domain.actions

object FetchFeesLoading : FetchFeesResult()
