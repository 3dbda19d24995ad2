package com.velrivex.invest.domain.reports

import com.velrivex.invest.domain.model.StringPreference
import com.github.zafarkhaja.semver.c_2

class AppVersionChecker(
    private val appVersionCurrent: StringPreference,
    private val appVersionMinimum: StringPreference
) {
    val minimumVersionStream = appVersionMinimum.stream
        .map { c_2.a("").a(c_2.a(it)) < 0 }
        .distinctUntilChanged()

    val currentVersionStream = appVersionCurrent.stream
        .map { c_2.a("").a(c_2.a(it)) < 0 }
        .distinctUntilChanged()
}
