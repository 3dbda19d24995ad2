/*
 * Obtains the article screen's presenter from the hosting activity by the key "ArticlePresenter".
 * It passes a lambda that builds ArticleFeature, imported under the alias ArticlePresenter, from
 * the stored article id and the repositories it is given. The value that getPresenter returns is
 * then cast to that type.
 */
package com.velrivex.invest.ui.article

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.sessions.ArticleRepository
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.article.ArticleFeature as ArticlePresenter

class ArticlePresenterFactory(private val articleId: String){
    fun createPresenter(activity: BaseActivity,
                        sessionManager: SessionController,
                        articleManager: ArticleRepository,
                        currencyManager: CurrencyRepository,
                        collectionManager: CollectionRepository): ArticlePresenter=
        activity.getPresenter("ArticlePresenter"){
            // The lambda captures articleId from this factory. If the value held under the key is
            // of another type, the cast after getPresenter throws ClassCastException.
            ArticlePresenter(
                articleId, sessionManager, articleManager,
                currencyManager, collectionManager
            )
        } as ArticlePresenter
}
