/*
 * Asks the activity for the presenter stored under the key "ExplorePresenter" and casts the
 * result. The lambda builds a new one from the session controller and feed source whenever
 * getPresenter calls it.
 */
package com.velrivex.invest.ui.explore

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.feed.FeedStateSource
import com.velrivex.invest.ui.BaseActivity

class ExplorePresenterFactory {
    fun createPresenter(activity: BaseActivity, sessionManager: SessionController, feedManager: FeedStateSource) : ExplorePresenter {
        return activity.getPresenter("ExplorePresenter") { ExplorePresenter(sessionManager, feedManager) } as ExplorePresenter
    }
}
