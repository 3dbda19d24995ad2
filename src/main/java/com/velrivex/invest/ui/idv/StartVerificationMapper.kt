/*
 * Converts a scan reference event into the action that idvManager's transformer consumes, carrying
 * over only its scanReference value.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.domain.accounts.SetScanReferenceAction
import io.reactivex.functions.Function

object StartVerificationMapper : Function<IdvActivity.NetverifyScanReference, SetScanReferenceAction> {
    override fun apply(it: IdvActivity.NetverifyScanReference): SetScanReferenceAction {
        return SetScanReferenceAction(it.scanReference)
    }
}
