/*
 * Adapts BankDetailsPresenterProvider.createPresenter into a Factory for BankDetailsPresenter.
 * Through get(), each call resolves the view and BankEpics from their providers and asks the
 * module for a presenter. The static providePresenter skips the providers and is what
 * BankDetailsComponentImpl calls with values it has already resolved. A null from the module
 * raises a NullPointerException with the shown message.
 */
package com.velrivex.invest.ui.banks.details;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.ui.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankDetailsPresenterProvider2
		implements Factory<BankDetailsPresenter> {
	private Provider<BaseActivity> viewProvider;

	private Provider<BankEpics> bankProvider;

	private BankDetailsPresenterProvider module;

	public BankDetailsPresenterProvider2(
			BankDetailsPresenterProvider module,
			Provider<BaseActivity> viewProvider,
			Provider<BankEpics> bankProvider) {
		this.module = module;
		this.viewProvider = viewProvider;
		this.bankProvider = bankProvider;
	}

	public static BankDetailsPresenterProvider2 create(
			BankDetailsPresenterProvider module,
			Provider<BaseActivity> viewProvider,
			Provider<BankEpics> bankProvider) {
		return new BankDetailsPresenterProvider2(module, viewProvider, bankProvider);
	}

	@Override
	public BankDetailsPresenter get() {
		return getPresenter();
	}

	public BankDetailsPresenter getPresenter() {
		return presenterFromProviders(module, viewProvider, bankProvider);
	}

	public static BankDetailsPresenter presenterFromProviders(
			BankDetailsPresenterProvider module,
			Provider<BaseActivity> viewProvider,
			Provider<BankEpics> bankProvider) {
		// Both providers are queried on every call, so inputs are never reused from an earlier
		// get(); the view is fetched before the BankEpics.
		return providePresenter(module, viewProvider.get(), bankProvider.get());
	}

	public static BankDetailsPresenter providePresenter(
			BankDetailsPresenterProvider module,
			BaseActivity view,
			BankEpics bankEpics) {
		return Preconditions.checkNotNull(module.createPresenter(view, bankEpics), "Cannot return null from a non-@Nullable @Provides method");
	}
}
