/*
 * Turns a ShareLinkInterstitialModule plus an activity, a CustomerManager and a StringPreference
 * into a ShareLinkInterstitialPresenter. get runs through link and createLink, which resolve the
 * three providers, and ends in the static provideLink. A component can also call provideLink
 * directly with values it already holds. Nothing is cached, so each get asks the providers and the
 * module again.
 */
package com.velrivex.invest.ui.portfolio.sharing;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.ui.BaseActivity;

public final class ShareLinkFactory implements dagger.internal.Factory {
  private javax.inject.Provider<BaseActivity> baseActivityProvider;

  private javax.inject.Provider<CustomerManager> customerProvider;

  private javax.inject.Provider<StringPreference> linkGeneratorProvider;

  private ShareLinkInterstitialModule shareModule;

  public ShareLinkFactory(javax.inject.Provider<BaseActivity> baseActivityProvider, javax.inject.Provider<CustomerManager> customerProvider, javax.inject.Provider<StringPreference> linkGeneratorProvider, ShareLinkInterstitialModule shareModule) {
    this.baseActivityProvider = baseActivityProvider;
    this.customerProvider = customerProvider;
    this.linkGeneratorProvider = linkGeneratorProvider;
    this.shareModule = shareModule;
  }

  @Override
  public ShareLinkInterstitialPresenter get() {
    return link();
  }

  public ShareLinkInterstitialPresenter link() {
    return createLink(this.shareModule, this.baseActivityProvider, this.customerProvider, this.linkGeneratorProvider);
  }

  public static ShareLinkInterstitialPresenter createLink(ShareLinkInterstitialModule module, javax.inject.Provider<BaseActivity> baseActivityProvider, javax.inject.Provider<CustomerManager> customerProvider, javax.inject.Provider<StringPreference> linkGeneratorProvider) {
    // Each provider is resolved once per call, in the order activity, customer, preference, before
    // the module runs.
    return provideLink(module, baseActivityProvider.get(), customerProvider.get(), linkGeneratorProvider.get());
  }

  public static ShareLinkInterstitialPresenter provideLink(ShareLinkInterstitialModule instance, BaseActivity activity, CustomerManager customerUseCase, StringPreference linkGenerator) {
    // A null presenter from the module makes checkNotNull throw a NullPointerException with this
    // message, so no caller ever receives null.
    return dagger.internal.Preconditions.checkNotNull(instance.presenter(activity, customerUseCase, linkGenerator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
