package com.velrivex.invest.b.placeholder

/**
 * A module the application graph's builder takes and checks for null; it provides nothing.
 */
class PlaceholderModule
