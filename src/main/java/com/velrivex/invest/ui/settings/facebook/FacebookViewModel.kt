/*
 * Immutable screen state in which withIdentity returns a fresh instance. Once an identity is set,
 * isConnected reports true or false according to whether the Optional is present.
 */
package com.velrivex.invest.ui.settings.facebook

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.identity.FacebookIdentity

data class FacebookViewModel(val identity: Optional<FacebookIdentity>? = null) {
  // null while no identity is known yet
  val isConnected: Boolean?
    get() = identity?.isPresent

  fun withIdentity(identity: Optional<FacebookIdentity>?): FacebookViewModel {
    return FacebookViewModel(identity)
  }
}
