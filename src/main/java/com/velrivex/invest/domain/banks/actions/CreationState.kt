/*
 * Sealed parent of the idle, in-progress, success and failed creation states.
 */
package com.velrivex.invest.domain.banks.actions

sealed class CreationState
