/*
 * Sealed set of origins, each carrying a fixed type string: push, url or none.
 */
package com.velrivex.invest.domain.models

sealed class Origin(val type: String) {
    class Push : Origin("push")

    class External : Origin("url")

    class None : Origin("none")
}
