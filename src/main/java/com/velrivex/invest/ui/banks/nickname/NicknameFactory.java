/*
 * Builds an UpdateBankNicknamePresenter by calling the module's createPresenter with an activity
 * and a bank repository. provideNickname resolves both providers and hands the values to
 * provideNicknameFromModule, the only method that touches the module. That method turns a null
 * presenter into an exception.
 */
package com.velrivex.invest.ui.banks.nickname;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.BaseActivity;

/**
 * Supplies the UpdateBankNicknamePresenter from UpdateBankNicknameModule. The component uses the
 * static methods directly rather than an instance.
 */
public final class NicknameFactory implements dagger.internal.Factory<UpdateBankNicknamePresenter> {
  private javax.inject.Provider<BaseActivity> activityProvider;

  private javax.inject.Provider<BankEpics> bankProvider;

  private UpdateBankNicknameModule nicknameModule;

  public NicknameFactory() {
  }

  @Override
  public UpdateBankNicknamePresenter get() {
    return provideNickname(nicknameModule, activityProvider, bankProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the activity is resolved before the bank
   * repository.
   */
  public static UpdateBankNicknamePresenter provideNickname(UpdateBankNicknameModule nicknameModule, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<BankEpics> bankProvider) {
    return provideNicknameFromModule(nicknameModule, activityProvider.get(), bankProvider.get());
  }

  public static UpdateBankNicknamePresenter provideNicknameFromModule(UpdateBankNicknameModule nicknameModule, BaseActivity activity, BankEpics repository) {
    return dagger.internal.Preconditions.checkNotNull(nicknameModule.createPresenter(activity, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
