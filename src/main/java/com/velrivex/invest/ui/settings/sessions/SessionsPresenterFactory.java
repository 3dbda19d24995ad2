/*
 * Wraps SessionsModule.createPresenter in Dagger's Factory interface. get() and provide() take a
 * fresh activity and SessionController from the stored providers and pass them to the static
 * providePresenterInstance. That method rejects a null result with NullPointerException. Nothing
 * is cached, so each get() returns whatever createPresenter yields for that call.
 * SessionsComponent skips the providers and calls providePresenterInstance directly.
 */
package com.velrivex.invest.ui.settings.sessions;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionsPresenterFactory implements Factory<SessionsPresenter> {

    private SessionsModule factoryModule;

    private Provider<BaseActivity> contextProvider;

    private Provider<SessionController> infoProvider;

    public SessionsPresenterFactory(SessionsModule factoryModule, Provider<BaseActivity> contextProvider, Provider<SessionController> infoProvider) {
        this.factoryModule = factoryModule;
        this.contextProvider = contextProvider;
        this.infoProvider = infoProvider;
    }


    @Override
    public SessionsPresenter get() {
        return provide();
    }

    public SessionsPresenter provide() {
        return providePresenter(factoryModule, contextProvider, infoProvider);
    }

    /**
     * Resolves the providers in argument order: the activity first, then the SessionController.
     */
    public static SessionsPresenter providePresenter(SessionsModule instance, Provider<BaseActivity> contextProvider, Provider<SessionController> infoProvider) {
        return providePresenterInstance(instance, contextProvider.get(), infoProvider.get());
    }

    public static SessionsPresenter providePresenterInstance(SessionsModule instance, BaseActivity context, SessionController info) {
        return checkNotNull(instance.createPresenter(context, info), "Cannot return null from a non-@Nullable @Provides method");
    }
}
