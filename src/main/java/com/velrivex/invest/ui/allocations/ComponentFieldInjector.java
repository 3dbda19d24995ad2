/*
 * Assigns an AllocationsView's presenter and formatter fields without checks; setScheduler stores
 * its MoneyDisplayMapper in formatter.
 */
package com.velrivex.invest.ui.allocations;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class ComponentFieldInjector {
    public static void setModule(AllocationsView instance, AllocationsPresenter module) {
        instance.presenter = module;
    }

    public static void setScheduler(AllocationsView instance, MoneyDisplayMapper scheduler) {
        instance.formatter = scheduler;
    }
}
