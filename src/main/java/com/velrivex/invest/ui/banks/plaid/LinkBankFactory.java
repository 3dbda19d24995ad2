/*
 * Produces a LinkBankPresenter by calling LinkBankPresenterFactory.createPresenter with an
 * activity and a bank repository. provideLinkBank resolves two providers and delegates to
 * provideLinkBankFromModule, the form the link component calls directly.
 */
package com.velrivex.invest.ui.banks.plaid;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.BaseActivity;

public final class LinkBankFactory implements dagger.internal.Factory<LinkBankPresenter> {
  private javax.inject.Provider<BaseActivity> activityProvider;

  private javax.inject.Provider<BankEpics> bankProvider;

  private LinkBankPresenterFactory linkBankModule;

  public LinkBankFactory() {
  }

  @Override
  public LinkBankPresenter get() {
    return provideLinkBank(linkBankModule, activityProvider, bankProvider);
  }

  /**
   * Arguments are evaluated left to right, so the activity is obtained before the bank repository.
   */
  public static LinkBankPresenter provideLinkBank(LinkBankPresenterFactory linkBankModule, javax.inject.Provider<BaseActivity> activityProvider, javax.inject.Provider<BankEpics> bankProvider) {
    return provideLinkBankFromModule(linkBankModule, activityProvider.get(), bankProvider.get());
  }

  public static LinkBankPresenter provideLinkBankFromModule(LinkBankPresenterFactory linkBankModule, BaseActivity activity, BankEpics repository) {
    return dagger.internal.Preconditions.checkNotNull(linkBankModule.createPresenter(activity, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
