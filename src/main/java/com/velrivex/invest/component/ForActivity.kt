package com.velrivex.invest.component

import javax.inject.Scope

/** One instance per screen graph. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ForActivity
