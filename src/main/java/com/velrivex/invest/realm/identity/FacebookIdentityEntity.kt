package com.velrivex.invest.realm.identity

import io.realm.RealmObject

/**
 * The URLs stay null when the saved identity had no avatar.
 */
open class FacebookIdentityEntity(
  var id: String = "",
  var smallUrl: String? = null,
  var mediumUrl: String? = null,
  var largeUrl: String? = null
) : RealmObject()
