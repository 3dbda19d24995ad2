package com.velrivex.invest.ui.banks.nickname

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class UpdateBankNicknameModule(private val bankAccountId: String) {

    /**
     * The presenter is obtained through the activity under a fixed key. The cast assumes that key
     * always holds an UpdateBankNicknamePresenter.
     */
    @Provides
    fun createPresenter(activity: BaseActivity, bankManager: BankEpics): UpdateBankNicknamePresenter =
            activity.getPresenter(
                    "UpdateBankNicknamePresenter",
                    { UpdateBankNicknamePresenter(bankManager, bankAccountId) }) as UpdateBankNicknamePresenter
}
