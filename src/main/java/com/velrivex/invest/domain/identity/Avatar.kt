/*
 * Holds an avatar id with optional small, medium and large image URIs; the secondary constructor
 * parses each non-null URL string and leaves null ones null.
 */
package com.velrivex.invest.domain.identity

import android.net.Uri

data class Avatar(
        val id: String? = null,
        val smallUri: Uri? = null,
        val mediumUri: Uri? = null,
        val largeUri: Uri? = null
) {

    constructor(id: String?, smallUrl: String?, mediumUrl: String?, largeUrl: String?) :
            this(id, smallUrl?.let { Uri.parse(it) }, mediumUrl?.let { Uri.parse(it) }, largeUrl?.let { Uri.parse(it) })
}
