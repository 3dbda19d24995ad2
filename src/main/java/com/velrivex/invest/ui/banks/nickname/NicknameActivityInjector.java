/*
 * Assigns a given presenter directly to the nickname activity's presenter field, as the final step
 * of its injection.
 */
package com.velrivex.invest.ui.banks.nickname;

public final class NicknameActivityInjector {
  public static void injectNickname(UpdateBankNicknameActivity instance,
      UpdateBankNicknamePresenter nickname) {
    instance.presenter = nickname;
  }
}
