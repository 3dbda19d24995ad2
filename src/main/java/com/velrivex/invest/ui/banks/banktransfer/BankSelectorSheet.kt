/*
 * Bottom sheet dialog that hosts a BankSelectorView and exposes its clicked bank ids as a
 * Flowable, while account lists go straight to the view's adapter.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.velrivex.invest.R
import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.Flowable

internal class BankSelectorSheet(context: Context) : BottomSheetDialog(context) {
    /**
     * Each read wraps the view's processor anew with onBackpressureLatest, so a slow subscriber
     * keeps only the newest id.
     */
    val selectedBankProcessor: Flowable<String>
    get() = sheetContent.selectedBankProcessor.onBackpressureLatest()

    private val sheetContent: BankSelectorView
    private var bankAccounts: List<BankAccount> = emptyList()

    init {
        sheetContent = BankSelectorView(context)
        setContentView(sheetContent)

        // Looked up after setContentView; if absent, the rounded background is skipped.
        findViewById<View>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(R.drawable.design_bottom_sheet_background_rounded_top)
    }

    fun setBankAccounts(value: List<BankAccount>) {
        this.sheetContent.adapter.setBankAccounts(value)
    }
}
