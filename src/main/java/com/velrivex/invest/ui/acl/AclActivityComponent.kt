/*
 * Activity graph whose inject call AclActivity makes after building it.
 */
package com.velrivex.invest.ui.acl

import com.velrivex.invest.component.ActivityGraph

interface AclActivityComponent : ActivityGraph {
  fun inject(acl: AclActivity)
}
