/*
 * Stores and reads investment collections in the default Realm. It converts through the mapper
 * functions and wraps each call in an Rx type with tracing attached. Writes run inside
 * Completable.fromCallable, so nothing is written until subscription. Reads either stream updates
 * as Flowables of domain objects or run a one-shot synchronous query for the row keyed market-cap.
 * saveAll replaces the whole table, while save writes a single row.
 */
package com.velrivex.invest.realm.collection

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.collection.data.CollectionRepository
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.traceCompletable
import com.velrivex.invest.realm.traceFlowable
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.save
import io.reactivex.Completable
import io.reactivex.Flowable
import io.realm.Realm

class CollectionRepositoryImpl : CollectionRepository {

  companion object {}

  override fun saveAll(
    collections: List<InvestmentCollection>
  ) =
    Completable.fromCallable {
      // Opens its own Realm instance for this write and closes it after the transaction.
      Realm.getDefaultInstance()
        .apply {
          executeTransaction {
            // Delete and insert share one transaction, so observers never see the empty table in
            // between, and an exception rolls back both steps.
            delete(CollectionEntity::class.java)
            insert(collections.toCollectionEntities())
          }
          close()
        }
    }
      .compose(
        traceCompletable(
          "realm_collection",
          "clear_replace_all",
          RealmOperation.SAVE)
      )

  override fun save(collection: InvestmentCollection): Completable {
    return Completable.fromCallable {
      collection.toCollectionEntity().save()
    }.compose(
      traceCompletable(
        name = "realm_collection",
        interactType = "single_collection",
        queryType = RealmOperation.SAVE
      )
    )
  }

  override fun getAll(): Flowable<List<InvestmentCollection>> {
    return CollectionEntity().queryAllAsFlowable()
      .compose(
        traceFlowable(
          name = "realm_collection",
          interactType = "flowable_list_collection",
          queryType = RealmOperation.QUERY)
      )
      .map { it.toCollections() }
  }

  override fun getById(key: String): Flowable<Optional<InvestmentCollection>> {
    return CollectionEntity()
      .queryAsFlowable {
        equalTo("key", key)
      }
      .compose(
        traceFlowable(
          name = "realm_collection",
          interactType = "flowable_collection",
          queryType = RealmOperation.QUERY)
      )
      .map { Optional(it.firstOrNull()?.toCollection()) }
  }

  /**
   * Unlike the other reads, this runs synchronously on the calling thread. It returns an empty
   * Optional when no market-cap row exists.
   */
  override fun getCurrent(): Optional<InvestmentCollection> {
    val collection =
      CollectionEntity()
        .query {
          equalTo("key", "market-cap")
        }
        .firstOrNull()
        ?.toCollection()
    return Optional(collection)
  }
}
