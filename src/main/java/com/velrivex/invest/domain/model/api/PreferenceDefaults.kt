/*
 * Empty singleton object with no body, so it exposes no members at all.
 */
package com.velrivex.invest.domain.model.api

object PreferenceDefaults
