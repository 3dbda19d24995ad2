/*
 * Produces a BanksPresenter by passing a BaseActivity, a BankEpics and a CustomerAclGate to
 * BanksModule.providePresenter. Calls through get() fetch all three inputs from their providers
 * each time and return whatever the module returns. BanksComponentImpl uses the static
 * providePresenter with arguments it resolves itself. A null result from the module raises a
 * NullPointerException with the shown message.
 */
package com.velrivex.invest.ui.banks.list;

import com.velrivex.invest.domain.banks.BankEpics;
import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.ui.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BanksPresenterProvider implements
		Factory<BanksPresenter> {
	private Provider<BaseActivity> viewProvider;

	private Provider<BankEpics> bankProvider;

	private Provider<CustomerAclGate> customerProvider;

	private BanksModule module;

	/**
	 * Leaves the module and all three providers unset, so get() needs an instance built with the
	 * four-argument constructor.
	 */
	public BanksPresenterProvider() {
	}

	public BanksPresenterProvider(
			BanksModule module,
			Provider<BaseActivity> viewProvider,
			Provider<BankEpics> bankProvider,
			Provider<CustomerAclGate> customerProvider) {
		this.module = module;
		this.viewProvider = viewProvider;
		this.bankProvider = bankProvider;
		this.customerProvider = customerProvider;
	}

	@Override
	public BanksPresenter get() {
		return getPresenter();
	}

	public BanksPresenter getPresenter() {
		return presenterFromProviders(module, viewProvider, bankProvider, customerProvider);
	}

	public static BanksPresenter presenterFromProviders(
			BanksModule module,
			Provider<BaseActivity> viewProvider,
			Provider<BankEpics> bankProvider,
			Provider<CustomerAclGate> customerProvider) {
		// Providers are read left to right on every call: view, then bank, then customer.
		return providePresenter(module, viewProvider.get(), bankProvider.get(), customerProvider.get());
	}

	public static BanksPresenter providePresenter(
			BanksModule module,
			BaseActivity view,
			BankEpics account,
			CustomerAclGate customerUseCase) {
		return Preconditions.checkNotNull(module.providePresenter(view, account, customerUseCase), "Cannot return null from a non-@Nullable @Provides method");
	}
}
