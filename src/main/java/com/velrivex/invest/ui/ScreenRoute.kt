/*
 * Sealed base type for the destinations that AppRouter chooses between.
 */
package com.velrivex.invest.ui

sealed class ScreenRoute
