/*
 * Graph interface that injects dependencies into ArticleActivity when inject is called.
 */
package com.velrivex.invest.ui.article

import com.velrivex.invest.component.ActivityGraph

interface ArticleComponent :
    ActivityGraph {
    fun inject(activity: ArticleActivity)
}
