package com.velrivex.invest.ui.idv

import com.velrivex.invest.domain.accounts.SetScanReferenceAction
import io.reactivex.functions.Function

/**
 * Keeps only the scan reference for the scan reference transformer.
 */
object StartVerificationMapper : Function<IdvActivity.ScanReferenceState, SetScanReferenceAction> {
    override fun apply(it: IdvActivity.ScanReferenceState): SetScanReferenceAction {
        return SetScanReferenceAction(it.scanReference)
    }
}
