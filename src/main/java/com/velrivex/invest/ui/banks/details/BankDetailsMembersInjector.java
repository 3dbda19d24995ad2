/*
 * Assigns a bank details presenter directly to the activity's presenter field.
 */
package com.velrivex.invest.ui.banks.details;

public final class BankDetailsMembersInjector {
	public static void injectPresenter(BankDetailsActivity instance, BankDetailsPresenter presenter) {
		instance.presenter = presenter;
	}
}
