package com.velrivex.invest.realm.identity

import io.realm.RealmObject

/**
 * Defaults on every field let Realm build this class without arguments.
 */
open class EmailIdentityEntity(
  var id: String = "",
  var email: String = "",
  var isPrimary: Boolean = false,
  var isVerified: Boolean = false
) : RealmObject()
