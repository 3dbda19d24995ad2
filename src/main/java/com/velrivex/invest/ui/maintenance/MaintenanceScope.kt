package com.velrivex.invest.ui.maintenance

import javax.inject.Scope

/**
 * One instance per maintenance screen graph.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MaintenanceScope
