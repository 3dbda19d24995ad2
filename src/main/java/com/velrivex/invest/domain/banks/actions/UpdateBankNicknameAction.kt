/*
 * Request to set a new nickname on the account with this id.
 */
package com.velrivex.invest.domain.banks.actions

data class UpdateBankNicknameAction(val accountId: String, val nickname: String)
