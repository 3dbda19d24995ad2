/*
 * Stores the given AclActivityPresenter in the activity's presenter field, unchecked.
 */
package com.velrivex.invest.ui.acl;

public final class AclActivityInjector {
    public static void setModel(AclActivity instance, AclActivityPresenter model) {
        instance.presenter = model;
    }
}
