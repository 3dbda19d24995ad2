/*
 * Wraps a confirmation view in a bottom sheet that asks the user to approve a bank deposit or
 * withdrawal. The constructor picks the positive button label from the transfer kind and installs
 * the view in a transparent bottom sheet. Callers set the confirm and disclosure texts and
 * subscribe to the two click streams. While the request runs they toggle progress and the enabled
 * state, and show and dismiss forward to the dialog.
 */
package com.velrivex.invest.ui.banks.banktransfer

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.makeBottomSheetTransparent
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class BankTransferConfirmDialog(
  context: Context,
  private val transferKind: TransferKind
) {
  private var enabled = true
  private var subtitle = ""
  private var confirmText: CharSequence = ""
  private var disclosureText: CharSequence = ""

  /**
   * Both branches set the same image, so only the positive button label depends on the transfer
   * kind.
   */
  private val contentView = ConfirmDialogView(context).also { view ->
    when (transferKind) {
      TransferKind.DEPOSIT -> {
        view.buttonPositiveText = context.getString(R.string.bank_transfer_confirm_positive_deposit)
        view.image = R.drawable.design_ic_phone_and_bank_color
      }
      TransferKind.WITHDRAWAL -> {
        view.buttonPositiveText = context.getString(R.string.bank_transfer_confirm_positive_withdraw)
        view.image = R.drawable.design_ic_phone_and_bank_color
      }
    }
  }

  private val dialog = BottomSheetDialog(context).also { dialog ->
    dialog.setContentView(contentView)
    dialog.makeBottomSheetTransparent()
  }

  // Shows or stops the progress indicator on the positive button.
  fun setPositiveButtonInProgress(inProgress: Boolean) {
    if (inProgress) {
      contentView.buttonPositive.startProgress()
    } else {
      contentView.buttonPositive.stopProgress()
    }
  }

  /**
   * Disabling also makes the dialog non-cancelable, so back presses or taps outside cannot close
   * it while both buttons are locked.
   */
  fun setButtonsEnabled(enabled: Boolean) {
    contentView.buttonNegative.isEnabled = enabled
    contentView.buttonPositive.isEnabled = enabled
    dialog.setCancelable(enabled)
  }

  fun setConfirmText(value: CharSequence) {
    contentView.findViewById<TextView>(
      R.id.textview_bank_transfer_confirm_dialog
    ).apply {
      text = value
    }
  }

  /**
   * Unlike setConfirmText, this also makes the disclosure view visible, and nothing in this class
   * hides it again.
   */
  fun setDisclosureText(value: CharSequence) {
    contentView.findViewById<TextView>(
      R.id.textview_bank_transfer_confirm_dialog_disclosure
    ).apply {
      text = value
      visibility = View.VISIBLE
    }
  }

  /**
   * Taps that arrive before a subscriber requests more are dropped rather than buffered.
   */
  fun negativeClicks(): Flowable<Unit> {
    return contentView.buttonNegative.clicks()
      .toFlowable(BackpressureStrategy.DROP)
  }

  /**
   * Uses the same DROP conversion as negativeClicks, so a burst of taps on confirm does not queue
   * up several events.
   */
  fun positiveClicks(): Flowable<Unit> {
    return contentView.buttonPositive.clicks()
      .toFlowable(BackpressureStrategy.DROP)
  }

  fun dismiss() {
    dialog.dismiss()
  }

  fun show() {
    dialog.show()
  }
}
