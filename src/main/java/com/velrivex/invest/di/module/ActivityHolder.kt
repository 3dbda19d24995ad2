/*
 * Wraps the two constructor values and returns them unchanged through its getters.
 */
package com.velrivex.invest.di.module

import com.velrivex.invest.ui.BaseActivity

/**
 * Hands a screen's activity, and a tag (what the screen shows, such as a coin's code; null when it
 * shows no one thing, as the portfolio's cards read it as "all currencies"), to the screen's graph.
 */
class ActivityHolder(private val activity: BaseActivity, private val tag: String? = null) {

    fun getActivity(): BaseActivity = activity

    fun getTag(): String? = tag
}

/**
 * ActivityModule names this same class, so either name can be used.
 */
typealias ActivityModule = ActivityHolder
