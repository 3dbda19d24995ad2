package com.velrivex.invest.ui.settings.sessions

import com.velrivex.invest.di.scope.ActivityScope
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class SessionsModule {
  @ActivityScope
  @Provides
  fun createPresenter(activity: BaseActivity,
      sessionManager: SessionController): SessionsPresenter {
    // The cast assumes whatever getPresenter returns for this key is a SessionsPresenter;
    // another type stored under it would throw here.
    return activity.getPresenter("SessionsActivityPresenter", PresenterProvider(sessionManager)) as SessionsPresenter
  }

  /**
   * Each call builds a new presenter around the same SessionController.
   */
  private class PresenterProvider(private val sessionManager: SessionController) : () -> SessionsPresenter {
    override fun invoke(): SessionsPresenter {
      return newPresenter()
    }
    fun newPresenter(): SessionsPresenter {
      return SessionsPresenter(sessionManager)
    }
  }
}
