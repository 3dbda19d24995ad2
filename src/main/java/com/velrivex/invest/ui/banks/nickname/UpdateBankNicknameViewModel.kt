/*
 * Holds all screen state as immutable values; the presenter's reducer derives each new state with
 * copy.
 */
package com.velrivex.invest.ui.banks.nickname

import com.velrivex.invest.domain.banks.actions.BankStatusResult
import com.velrivex.invest.domain.models.BankAccount

data class UpdateBankNicknameViewModel(
        val bankAccount: BankAccount? = null,
        val error: String = "",
        val inProgress: Boolean = false,
        val saveInProgress: Boolean = false,
        val saveError: BankStatusResult.ErrorStatus? = null,
        val saveSuccess: Boolean = false
)
