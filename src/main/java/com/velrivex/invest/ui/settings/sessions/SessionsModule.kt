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
      sessionManager: SessionController): SessionsActivityPresenter {
    // The cast assumes whatever getPresenter2 returns for this key is a SessionsActivityPresenter;
    // another type stored under it would throw here.
    return activity.getPresenter2("SessionsActivityPresenter", PresenterProvider(sessionManager)) as SessionsActivityPresenter
  }

  /**
   * Each call builds a new presenter around the same SessionController.
   */
  private class PresenterProvider(private val sessionManager: SessionController) : () -> SessionsActivityPresenter {
    override fun invoke(): SessionsActivityPresenter {
      return newPresenter()
    }
    fun newPresenter(): SessionsActivityPresenter {
      return SessionsActivityPresenter(sessionManager)
    }
  }
}
