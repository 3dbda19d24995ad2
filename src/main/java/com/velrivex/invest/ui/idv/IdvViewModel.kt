/*
 * Immutable snapshot of the verification screen that the reducer replaces by copy. Every flag
 * starts false and every reference starts null until events arrive.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.domain.accounts.SetScanReferenceError
import com.velrivex.invest.domain.models.Session

data class IdvViewModel(
    val isSupported: Boolean = false,
    val isReady: Boolean = false,
    val session: Session? = null,
    val secret: String? = null,
    val inProgress: Boolean = false,
    val error: SetScanReferenceError? = null,
    val success: Boolean = false
) {
    /**
     * Lists every property by name in declaration order.
     */
    override fun toString(): String {
        return "IdvViewModel(isSupported=$isSupported, isReady=$isReady, session=$session, secret=$secret, inProgress=$inProgress, error=$error, success=$success)"
    }
}
