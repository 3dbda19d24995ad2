/*
 * Holds what one picker step shows: its title, its selectable rows and the back-navigation
 * visibility. The defaults describe a hidden picker.
 */
package com.velrivex.invest.ui.recurring

import android.view.View

data class RecurringFrequencyDisplay(val title: String = "",
                                     val items: List<Any> = emptyList(),
                                     val navigationVisibility: Int = View.INVISIBLE)
