/*
 * Hands the view model's bankAccounts list on as it is to the next RxJava operator.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

object BankAccountListMapper : Function<BuyViewModel2, List<BankAccount>> {
    override fun apply(viewModel: BuyViewModel2): List<BankAccount> {
        return viewModel.bankAccounts
    }
}
