/*
 * Route with no data; instances of this plain class compare by identity.
 */
package com.velrivex.invest.ui

class AclEnabled : ScreenRoute()
