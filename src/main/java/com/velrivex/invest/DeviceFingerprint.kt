/*
 * Describes the device as a Moshi-serialized record. Its JSON keys differ from the Kotlin property
 * names, so the @Json names are what the receiver sees. The Application constructor fills it from
 * Build, the secure ANDROID_ID setting, the stored installation id and the current UTC offset,
 * passing each through stripNonAscii. os is fixed and aid is left empty.
 */
package com.velrivex.invest

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.Settings
import com.velrivex.invest.util.TimeZoneHelper
import com.squareup.moshi.Json

data class DeviceFingerprint(

    @Json(name = "deviceOsVersion") val osVersion: String = "",
    @Json(name = "manufacturer") val manufacturer: String = "",
    @Json(name = "modelVersion") val modelType: String = "",
    @Json(name = "deviceOs") val os: String = "",
    @Json(name = "fingerprint") val deviceId: String = "",
    @Json(name = "model") val model: String = "",
    @Json(name = "aid") val aid: String = "",
    @Json(name = "did") val androidId: String = "",
    @Json(name = "tz") val timezoneOffset: String = ""
) {

    /**
     * Quiets the lint warning about reading the hardware-linked ANDROID_ID. model and modelType
     * both take Build.MODEL.
     */
    @SuppressLint("HardwareIds")
    constructor(application: Application) : this(
        osVersion = Build.VERSION.RELEASE.stripNonAscii(),
        manufacturer = Build.MANUFACTURER.stripNonAscii(),
        modelType = Build.MODEL.stripNonAscii(),
        os = "Android",
        deviceId = InstallationId.getInstallationId(application).stripNonAscii(),
        model = Build.MODEL.stripNonAscii(),
        aid = "",
        androidId = Settings.Secure.getString(
                application.contentResolver,
                Settings.Secure.ANDROID_ID
            ).stripNonAscii(),
        timezoneOffset = TimeZoneHelper.formatUtcOffset().stripNonAscii()
    )
}
