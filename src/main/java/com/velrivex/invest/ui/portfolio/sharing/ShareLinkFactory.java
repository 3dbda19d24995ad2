package com.velrivex.invest.ui.portfolio.sharing;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.model.StringPreference;
import com.velrivex.invest.ui.BaseActivity;

/**
 * Provider form of the share-link presenter. Each get() goes through createLink, which resolves
 * every provider once per call.
 */
public final class ShareLinkFactory implements a.a.c_2 {
  private javax.a.a_2<BaseActivity> baseActivityProvider;

  private javax.a.a_2<CustomerManager> customerProvider;

  private javax.a.a_2<StringPreference> linkGeneratorProvider;

  private ShareLinkInterstitialModule shareModule;

  @Override
  public ShareLinkInterstitialPresenter get() {
    return link();
  }

  public ShareLinkInterstitialPresenter link() {
    return createLink(this.shareModule, this.baseActivityProvider, this.customerProvider, this.linkGeneratorProvider);
  }

  public static ShareLinkInterstitialPresenter createLink(ShareLinkInterstitialModule module, javax.a.a_2<BaseActivity> baseActivityProvider, javax.a.a_2<CustomerManager> customerProvider, javax.a.a_2<StringPreference> linkGeneratorProvider) {
    return provideLink(module, baseActivityProvider.get(), customerProvider.get(), linkGeneratorProvider.get());
  }

  /**
   * Arguments are taken in the order activity, customer manager, string preference.
   * SharingComponentImpl calls this directly with resolved objects instead of providers.
   */
  public static ShareLinkInterstitialPresenter provideLink(ShareLinkInterstitialModule instance, BaseActivity activity, CustomerManager customerUseCase, StringPreference linkGenerator) {
    return a.a.f.a(instance.createPresenter(activity, customerUseCase, linkGenerator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
