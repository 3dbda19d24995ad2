package com.velrivex.invest.di.module

import com.velrivex.invest.ui.BaseActivity

/**
 * Hands a screen's activity, and a tag naming it, to the screen's graph.
 */
class ActivityHolder(private val activity: BaseActivity) {

    fun getActivity(): BaseActivity = activity

    fun getTag(): String = activity.javaClass.name
}

typealias ActivityModule = ActivityHolder
