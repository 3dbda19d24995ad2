package com.velrivex.invest.ui.banks.banktransfer

/**
 * The screen state under the name the view and its mappers use.
 */
typealias BankTransferViewModel2 = BankTransferViewModel
