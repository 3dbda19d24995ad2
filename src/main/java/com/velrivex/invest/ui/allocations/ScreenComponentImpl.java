/*
 * Injects an AllocationsView through accept: each call builds a new AllocationsPresenter via
 * ServiceComponentFactory and a new MoneyDisplayMapper, both from values taken from an
 * ActivityGraph, then sets them on the view. The builder requires the ActivityGraph and
 * substitutes a default AllocationsPresenterFactory when no module is given. Nothing is cached, so
 * two views, or two injections of one view, receive separate objects.
 */
package com.velrivex.invest.ui.allocations;

import com.velrivex.invest.component.ActivityGraph;
import com.velrivex.invest.format.MoneyDisplayMapper;
import dagger.internal.Preconditions;

public final class ScreenComponentImpl implements ActionListener {
    private AllocationsPresenterFactory module;

    private ActivityGraph appComponent;

    private ScreenComponentImpl(ScreenComponentBuilder builder) {
        copyFrom(builder);
    }

    public static ScreenComponentBuilder builder() {
        return new ScreenComponentBuilder();
    }

    /**
     * Reads eight ActivityGraph values, each null-checked, in the exact parameter order of
     * ServiceComponentFactory.buildComponent; a null from any getter throws NullPointerException
     * before the module runs.
     */
    private AllocationsPresenter buildComponent() {
        return ServiceComponentFactory.buildComponent(module, Preconditions.checkNotNull(appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getProfileRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getBanksRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getRateRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getTransactionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getRemoteConfig(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * A new instance on each call, from getFundsRepository and getCustomerRepository, both
     * null-checked.
     */
    private MoneyDisplayMapper createScheduler() {
        return new MoneyDisplayMapper(Preconditions.checkNotNull(appComponent.getFundsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getCustomerRepository(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Only copies references; validation already happened in the builder's build().
     */
    private void copyFrom(ScreenComponentBuilder builder) {
        this.module = builder.module;
        this.appComponent = builder.appComponent;
    }

    @Override
    public void accept(AllocationsView allocationsView) {
        injectFields(allocationsView);
    }

    /**
     * The presenter is set before the formatter; if building the formatter fails, the view keeps
     * the new presenter but gets no formatter.
     */
    private AllocationsView injectFields(AllocationsView instance) {
        ComponentFieldInjector.setModule(instance, buildComponent());
        ComponentFieldInjector.setScheduler(instance, createScheduler());
        return instance;
    }

    public static final class ScreenComponentBuilder {
        private AllocationsPresenterFactory module;

        private ActivityGraph appComponent;

        private ScreenComponentBuilder() {
        }

        /**
         * A missing module is replaced by a new AllocationsPresenterFactory stored in the builder,
         * so later builds reuse it, while a missing ActivityGraph throws IllegalStateException.
         */
        public ActionListener build() {
            if (module == null) {
                this.module = new AllocationsPresenterFactory();
            }
            if (appComponent == null) {
                throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
            }
            return new ScreenComponentImpl(this);
        }

        public ScreenComponentBuilder setModule(AllocationsPresenterFactory module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public ScreenComponentBuilder setAppComponent(ActivityGraph appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
