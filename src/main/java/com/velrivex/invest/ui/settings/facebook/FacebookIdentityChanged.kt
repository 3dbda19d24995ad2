package com.velrivex.invest.ui.settings.facebook

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.identity.FacebookIdentity

/**
 * In [FacebookPresenter.externalEvents], each identity emitted by the identity manager is mapped to
 * this [FacebookEvent].
 */
data class FacebookIdentityChanged(val identity: Optional<FacebookIdentity>) : FacebookEvent()
