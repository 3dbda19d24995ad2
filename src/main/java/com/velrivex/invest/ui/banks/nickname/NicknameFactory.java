package com.velrivex.invest.ui.banks.nickname;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.BaseActivity;

/**
 * Supplies the UpdateBankNicknameViewModel from UpdateBankNicknameModule. The component uses the
 * static methods directly rather than an instance.
 */
public final class NicknameFactory implements dagger.internal.Factory<UpdateBankNicknameViewModel> {
  private javax.inject.Provider<BaseActivity> activityProvider;

  private javax.inject.Provider<BankEpics> bankProvider;

  private UpdateBankNicknameModule nicknameModule;

  public NicknameFactory() {
  }

  @Override
  public UpdateBankNicknameViewModel get() {
    return provideNickname(nicknameModule, activityProvider, bankProvider);
  }

  /**
   * Resolves the activity before the repository. Every call yields a new view model.
   */
  public static UpdateBankNicknameViewModel provideNickname(UpdateBankNicknameModule nicknameModule, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<BankEpics> bankProvider) {
    return provideNicknameFromModule(nicknameModule, activityProvider.get(), bankProvider.get());
  }

  public static UpdateBankNicknameViewModel provideNicknameFromModule(UpdateBankNicknameModule nicknameModule, BaseActivity activity, BankEpics repository) {
    // A null from createPresenter becomes a NullPointerException carrying this message.
    return dagger.internal.Preconditions.checkNotNull(nicknameModule.createPresenter(activity, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
