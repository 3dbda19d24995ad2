package com.velrivex.invest.di.scope

import javax.inject.Scope

/** One instance per screen graph. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
