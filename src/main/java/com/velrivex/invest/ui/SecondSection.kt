/*
 * Declares an empty ScreenRoute subclass that adds no state or behavior of its own.
 */
package com.velrivex.invest.ui

class SecondSection : ScreenRoute()
