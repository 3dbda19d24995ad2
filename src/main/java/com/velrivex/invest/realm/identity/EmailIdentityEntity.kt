/*
 * Realm row holding one email identity, keyed by id, with primary and verified flags.
 */
package com.velrivex.invest.realm.identity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class EmailIdentityEntity(
  @PrimaryKey var id: String = "",
  var email: String = "",
  var isPrimary: Boolean = false,
  var isVerified: Boolean = false
) : RealmObject()
