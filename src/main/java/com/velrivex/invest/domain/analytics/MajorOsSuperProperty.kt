/*
 * Super property s_major_os_version, defaulting to the device's SDK_INT as text, e.g. "33".
 */
package com.velrivex.invest.domain.analytics

import android.os.Build

internal data class MajorOsSuperProperty(val majorOs: String = Build.VERSION.SDK_INT.toString()) :
    SuperProperty(
        key = "s_major_os_version",
        value = majorOs
    )
