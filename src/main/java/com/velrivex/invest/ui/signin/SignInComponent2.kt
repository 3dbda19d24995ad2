/*
 * Extends ActivityGraph with one method that injects a SignInActivity.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.component.ActivityGraph

interface SignInComponent2 : ActivityGraph {
  fun inject(activity: SignInActivity)
}
