/*
 * Realm row for one investment collection, with icon URIs and the minimum amount flattened to
 * strings and allocations kept as embedded child rows.
 */
package com.velrivex.invest.realm.collection

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CollectionEntity(
  open var id: String = "",
  @PrimaryKey open var key: String = "",
  open var name: String = "",
  open var description: String = "",
  open var icon10: String = "",
  open var icon16: String = "",
  open var icon36: String = "",
  open var minimumCurrency: String = "",
  open var minimumAmount: String = "",
  open var position: Int = 0,
  open var allocations: RealmList<AllocationEntity> = RealmList(),
  open var featured: Boolean = false,
  open var updatedAt: Long? = null,
  open var tags: RealmList<String>? = null
) : RealmObject()
