/*
 * Sealed parent of the in-progress, success, failed and unauthorized fetch states.
 */
package com.velrivex.invest.domain.banks.actions

sealed class FetchState
