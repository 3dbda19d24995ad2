/*
 * Realm row pairing one currency with its percentage share, both stored as strings.
 */
package com.velrivex.invest.realm.collection

import io.realm.RealmObject

open class AllocationEntity(
  open var percentage: String = "",
  open var currency: String = ""
) : RealmObject()
