package com.velrivex.invest.domain.reports

import com.velrivex.invest.domain.model.StringPreference
import com.github.zafarkhaja.semver.Version

class AppVersionChecker(
    private val appVersionCurrent: StringPreference,
    private val appVersionMinimum: StringPreference
) {
    val minimumVersionStream = appVersionMinimum.stream()
        .map { Version.valueOf("1.5.5").compareTo(Version.valueOf(it)) < 0 }
        .distinctUntilChanged()

    val currentVersionStream = appVersionCurrent.stream()
        .map { Version.valueOf("1.5.5").compareTo(Version.valueOf(it)) < 0 }
        .distinctUntilChanged()
}
