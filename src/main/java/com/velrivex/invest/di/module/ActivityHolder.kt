package com.velrivex.invest.di.module

import com.velrivex.invest.ui.BaseActivity

/**
 * Hands a screen's activity, and a tag (what the screen shows, such as a coin's code, or else the
 * activity's name), to the screen's graph.
 */
class ActivityHolder(private val activity: BaseActivity, private val tag: String? = null) {

    fun getActivity(): BaseActivity = activity

    fun getTag(): String = tag ?: activity.javaClass.name
}

typealias ActivityModule = ActivityHolder
