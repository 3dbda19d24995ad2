/*
 * A Dagger module that binds IdvPresenter for the IDV component, using the activity,
 * scan-reference, session and secret-preference dependencies supplied by the graph.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.domain.accounts.ScanReferenceProcessor
import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class IdvPresenterFactory {
  @Provides
  fun providePresenter(
      activity: BaseActivity,
      idvManager: ScanReferenceProcessor,
      sessionManager: SessionController,
      netverifySecret: StringPreference
  ): IdvPresenter {
    // Asks the activity for a presenter under the key "IdvPresenter", passing a lambda that builds
    // one from the injected dependencies, then casts the result to IdvPresenter.
    return activity.getPresenter("IdvPresenter") {
      IdvPresenter(idvManager, sessionManager, netverifySecret)
    } as IdvPresenter
  }
}
