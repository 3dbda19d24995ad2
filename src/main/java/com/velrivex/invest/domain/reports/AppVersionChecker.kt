/*
 * Turns the stored current and minimum version strings into streams of whether the installed app
 * is older. Each string is parsed by semantic-version rules, and a string that does not parse
 * makes valueOf throw.
 */
package com.velrivex.invest.domain.reports

import android.content.Context
import com.velrivex.invest.domain.model.StringPreference
import com.github.zafarkhaja.semver.Version

class AppVersionChecker(
    private val appVersionCurrent: StringPreference,
    private val appVersionMinimum: StringPreference,
    private val context: Context
) {
    /** The installed app's version: its package's versionName. */
    private val installedVersion: Version
        get() = Version.valueOf(context.packageManager.getPackageInfo(context.packageName, 0).versionName)

    /**
     * Emits true when the installed version is below the minimum, e.g. 1.2.0 against 1.3.0. The
     * installed version is read again for each value, and repeats are dropped.
     */
    val minimumVersionStream = appVersionMinimum.stream()
        .map { installedVersion.compareTo(Version.valueOf(it)) < 0 }
        .distinctUntilChanged()

    /**
     * Same comparison against the current version, so it flags any installed build that is older.
     */
    val currentVersionStream = appVersionCurrent.stream()
        .map { installedVersion.compareTo(Version.valueOf(it)) < 0 }
        .distinctUntilChanged()
}
