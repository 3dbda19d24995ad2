/*
 * Writes the given list presenter into the banks activity's presenter field.
 */
package com.velrivex.invest.ui.banks.list;

public final class BanksMembersInjector {
	public static void injectPresenter(BanksActivity instance, BanksPresenter presenter) {
		instance.presenter = presenter;
	}
}
