/*
 * Realm row for a Facebook identity, keyed by id, with three optional avatar URLs.
 */
package com.velrivex.invest.realm.identity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FacebookIdentityEntity(
  @PrimaryKey var id: String = "",
  var smallUrl: String? = null,
  var mediumUrl: String? = null,
  var largeUrl: String? = null
) : RealmObject()
