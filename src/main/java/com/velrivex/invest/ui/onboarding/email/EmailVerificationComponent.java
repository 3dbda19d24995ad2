/*
 * Injects an EmailVerificationPresenter into EmailVerificationView. Builder requires an
 * ActivityGraph and supplies a default presenter module. inject then builds a fresh presenter from
 * the graph's activity, session store and tag repository, each null-checked, and stores it on the
 * view through EmailVerificationViewInjector. Nothing is cached, so every inject call yields a new
 * presenter.
 */
package com.velrivex.invest.ui.onboarding.email;

import com.velrivex.invest.component.ActivityGraph;
import dagger.internal.Preconditions;

public final class EmailVerificationComponent implements EmailVerificationInjector {

  private EmailVerificationPresenterFactory module;
  private ActivityGraph appComponent;

  private EmailVerificationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Pulls the three inputs from appComponent on each call; a null from any of them throws
   * NullPointerException before the module is reached.
   */
  private EmailVerificationPresenter createVerifier() {
    return EmailVerificationModule_ProvideFactory.provideVerifier(
        module,
        Preconditions.checkNotNull(
            appComponent.getActivity(), "Cannot return null from a non-@Nullable component method"),
        
        Preconditions.checkNotNull(
            appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"),
        
        Preconditions.checkNotNull(
            appComponent.getTagRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {
    this.module = builder.module;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(EmailVerificationView view) {
    injectMembers(view);
  }

  private EmailVerificationView injectMembers(EmailVerificationView instance) {
    EmailVerificationViewInjector.injectVerifier(instance, createVerifier());
    return instance;
  }

  public static final class Builder {
    private EmailVerificationPresenterFactory module;
    private ActivityGraph appComponent;

    private Builder() {}

    /**
     * A missing module is created rather than rejected, but a missing ActivityGraph throws
     * IllegalStateException naming that class.
     */
    public EmailVerificationInjector build() {
      if (module == null) {
          module = new EmailVerificationPresenterFactory();
      }
      if (appComponent == null) {
        throw new IllegalStateException(ActivityGraph.class.getCanonicalName() + " must be set");
      }
      return new EmailVerificationComponent(this);
    }

    /**
     * Null is rejected here by checkNotNull, so build never sees a null that was set explicitly.
     */
    public Builder setModule(EmailVerificationPresenterFactory module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(ActivityGraph appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
