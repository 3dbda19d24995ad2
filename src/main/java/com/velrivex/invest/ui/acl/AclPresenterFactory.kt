/*
 * Holds the action and reason read from AclActivity's intent and passes them, together with the
 * gate and session controller, into the builder lambda that the activity's getPresenter receives
 * under a fixed key; the result is cast to AclActivityPresenter.
 */
package com.velrivex.invest.ui.acl

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.customers.AclReason
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.ui.BaseActivity

class AclPresenterFactory(
    private val action: ParcelableAction,
    private val reason: AclReason
) {
  fun createPresenter(
    activity: BaseActivity,
    aclManager: CustomerAclGate,
    sessionManager: SessionController
  ): AclActivityPresenter {
    return activity.getPresenter("AclActivityPresenter") {
      AclActivityPresenter(
          aclManager, sessionManager, action, reason
      )
    } as AclActivityPresenter
  }
}
