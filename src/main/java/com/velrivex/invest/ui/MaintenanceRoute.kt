/*
 * Route that AppRouter emits when maintenance mode is on.
 */
package com.velrivex.invest.ui

class MaintenanceRoute : ScreenRoute()
