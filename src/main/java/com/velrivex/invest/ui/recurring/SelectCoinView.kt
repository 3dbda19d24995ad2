/*
 * Activity graph contract adding a callback that receives the SelectCoinActivity.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.component.ActivityGraph

interface SelectCoinView : ActivityGraph {

    fun onCoinSelected(activity: SelectCoinActivity)
}
