/*
 * Wraps SignInPresenterFactory.createPresenter in Dagger's Factory interface. get() and provide()
 * resolve the activity and SessionController providers on each call and pass them to the static
 * providePresenterInstance. That method rejects a null result with NullPointerException. No
 * instance is cached, so every get() asks createPresenter again. SignInComponent bypasses the
 * providers and calls providePresenterInstance with values it already holds.
 */
package com.velrivex.invest.ui.signin;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SignInPresenterFactory2 implements Factory<SignInViewModel> {

    private SignInPresenterFactory factoryModule;

    private Provider<BaseActivity> contextProvider;

    private Provider<SessionController> infoProvider;

    public SignInPresenterFactory2(SignInPresenterFactory factoryModule, Provider<BaseActivity> contextProvider, Provider<SessionController> infoProvider) {
        this.factoryModule = factoryModule;
        this.contextProvider = contextProvider;
        this.infoProvider = infoProvider;
    }


    @Override
    public SignInViewModel get() {
        return provide();
    }

    public SignInViewModel provide() {
        return providePresenter(factoryModule, contextProvider, infoProvider);
    }

    /**
     * Resolves the activity first, then the SessionController, before delegating.
     */
    public static SignInViewModel providePresenter(SignInPresenterFactory instance, Provider<BaseActivity> contextProvider, Provider<SessionController> infoProvider) {
        return providePresenterInstance(instance, contextProvider.get(), infoProvider.get());
    }

    public static SignInViewModel providePresenterInstance(SignInPresenterFactory instance, BaseActivity context, SessionController info) {
        return checkNotNull(instance.createPresenter(context, info), "Cannot return null from a non-@Nullable @Provides method");
    }
}
