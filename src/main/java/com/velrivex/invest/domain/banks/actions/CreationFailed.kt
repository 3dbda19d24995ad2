/*
 * A CreationState failure whose title and detail fall back to generic defaults.
 */
package com.velrivex.invest.domain.banks.actions

data class CreationFailed(val title: String = "Error", val detail: String = "Something went wrong") : CreationState()
