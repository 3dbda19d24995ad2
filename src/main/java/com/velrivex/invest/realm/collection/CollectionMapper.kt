/*
 * Converts investment collections to and from their Realm rows, field by field. The domain-to-row
 * path turns icon URIs and the minimum amount into strings and copies allocations and currency
 * tags into new RealmLists. The row-to-domain path parses those strings back with URI.create.
 * Several fields are stored under other names (colorReal in position, canBuy in featured,
 * allCurrencies in tags, publishedAt in updatedAt), so both directions must change together.
 */
package com.velrivex.invest.realm.collection

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.CurrencyIcon
import com.velrivex.invest.domain.feed.CollectionAllocation
import com.velrivex.invest.domain.models.Money
import io.realm.RealmList
import java.net.URI

fun List<InvestmentCollection>.toCollectionEntities() = map { it.toCollectionEntity() }

fun InvestmentCollection.toCollectionEntity() = CollectionEntity(
  id = collectionId,
  key = collectionKey,
  name = displayName,
  description = description,
  icon10 = icon.size10.toString(),
  icon16 = icon.size16.toString(),
  icon36 = icon.size36.toString(),
  minimumAmount = minimum.amount.toString(),
  minimumCurrency = minimum.currency,
  position = colorReal,
  allocations = allocations.mapTo(RealmList(), CollectionAllocation::toAllocationEntity),
  featured = canBuy,
  updatedAt = publishedAt,
  tags = allCurrencies?.let { RealmList<String>().apply { addAll(it) } }
)

fun CollectionAllocation.toAllocationEntity() = AllocationEntity(
  currency = this.currencyCode,
  percentage = this.percent
)

fun List<CollectionEntity>.toCollections() = map { it.toCollection() }

fun CollectionEntity.toCollection() = InvestmentCollection(
  collectionId = this.id,
  collectionKey = this.key,
  icon = CurrencyIcon(
    size10 = URI.create(this.icon10),
    size16 = URI.create(this.icon16),
    size36 = URI.create(this.icon36)
  ),
  displayName = this.name,
  colorReal = this.position,
  description = this.description,
  allocations = this.allocations
    .map { allocation ->
      CollectionAllocation(
        currencyCode = allocation.currency,
        percent = allocation.percentage
      )
    },
  minimum = Money(
    amount = this.minimumAmount,
    currency = this.minimumCurrency
  ),
  canBuy = this.featured,
  allCurrencies = this.tags,
  publishedAt = this.updatedAt
)
